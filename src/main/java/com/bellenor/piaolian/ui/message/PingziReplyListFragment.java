/*
 * Shows the replies of one Pingzi conversation, chosen by the id argument, as a chat with a send
 * bar at the bottom. A row whose author id differs from the current user's id uses the "other"
 * layout; all other rows use the "myself" layout. The current user comes from UserInfoManager: it
 * is subscribed in initData, unsubscribed in onDestroyView, and onNext stores each value. Each
 * load posts an unread-update event and scrolls to the last row after a short delay. A successful
 * reply clears the input and reloads.
 */
package com.bellenor.piaolian.ui.message;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseListFragment;
import com.fennovo.baselibrary.base.entity.BaseListResult;
import com.fennovo.baselibrary.common.OnApiResultListener;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.GlideUtil;
import com.fennovo.baselibrary.util.UIDevice;
import com.fennovo.baselibrary.widget.pullrecycler.BaseViewHolder;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.PingziReplyData;
import com.bellenor.piaolian.entity.UserInfoData;
import com.bellenor.piaolian.ui.managerment.UserInfoManager;
import com.bellenor.piaolian.ui.user.UserDetailFragment;

import org.greenrobot.eventbus.EventBus;

public class PingziReplyListFragment extends BaseListFragment<PingziReplyData> implements OnApiResultListener<UserInfoData> {

    /**
     * Returned by getItemType and checked by getViewHolder to pick the row layout.
     */
    private static final int CHAT_FROM_MYSELF = 2;
    private static final int CHAT_FROM_OTHER = 1;

    private EditText mEditText;
    private UserInfoData mUserInfoData;

    @Override
    protected int getItemType(int position) {
        // mUserInfoData must already hold the current user when rows are typed. TextUtils.equals
        // also treats two nulls as equal. For example, a reply with user_id "7" from current user
        // "7" gets CHAT_FROM_MYSELF.
        if (!TextUtils.equals(mDataList.get(position).getUser_id(), mUserInfoData.getUser_info().getId())) {
            return CHAT_FROM_OTHER;
        } else {
            return CHAT_FROM_MYSELF;
        }
    }


    @Override
    protected BaseViewHolder getViewHolder(ViewGroup viewGroup, int i) {
        View itemView;
        // Any type other than CHAT_FROM_MYSELF falls through to the other-side layout.
        if (i == CHAT_FROM_MYSELF) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pingzi_reply_myself, viewGroup, false);
        } else {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pingzi_reply_other, viewGroup, false);
        }

        return new ViewHolder(itemView);
    }

    @Override
    protected void requestData() {
        getData();
    }

    private void getData() {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap map = new CGHashMap();
        // This is the conversation id that PingziListFragment passes under ARG_ID.
        map.put("id", getArguments().getString(AppDefs.ARG_ID));
        map.put("page", mPageIndex);

        addSubscription(Api.toSubscribe(apiService.gerReplies(map).map(new Api.HttpResultFunc<BaseListResult<PingziReplyData>>()),
                new BaseObserver(new SubscriberOnNextListener<BaseListResult<PingziReplyData>>() {
                    @Override
                    public void onNext(BaseListResult<PingziReplyData> data) {
                        // More pages exist while current_page is below last_page. For example,
                        // page 1 of 3 gives true, and page 3 of 3 gives false.
                        setListData(data.getList(), data.getCurrent_page() < data.getLast_page());
                        // Loading the replies marks them read, so the unread count is fetched again.
                        EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_MESSAGE_UNREAD_UPDATE));
                        // Scrolls to the last row of mDataList 200 ms after setListData has
                        // updated it.
                        mPullRecycler.mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPullRecycler.mRecyclerView.scrollToPosition(mDataList.size() - 1);
                            }
                        }, 200L);
                    }
                })));
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // Sets ADJUST_PAN on the host activity's window, so the keyboard pans the content instead
        // of resizing it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mPullRecycler.enableLoadMore(false);
        // Paging and pull-to-refresh are both off. The list reloads only through refreshData after
        // a reply.
        enablePullToRefresh(false);
        // The title is the sender name that PingziListFragment passes as "name".
        setToolbarTitleText(getArguments().getString("name"));
        addViewStub();
    }

    private void addViewStub() {
        View stub = LayoutInflater.from(getActivity()).inflate(R.layout.layout_bottom_reply, null, false);
        mBottomView.addView(stub);
        // Unlike the delete bar in PingziListFragment, the reply bar is visible from the start.
        mBottomView.setVisibility(View.VISIBLE);
        mEditText = stub.findViewById(R.id.ed_content);
        stub.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEditText.getText().toString();
                // Only zero-length input is ignored. Text made only of spaces is still sent.
                if (!TextUtils.isEmpty(content)) {
                    reply(content);
                }
            }
        });
    }

    private void reply(String content) {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap map = new CGHashMap();
        map.put("id", getArguments().getString(AppDefs.ARG_ID));
        map.put("content", content);

        addSubscription(Api.toSubscribe(apiService.replyBottle(map).map(new Api.HttpResultFunc<>()),
                new BaseObserver(new SubscriberOnNextListener<Object>() {
                    @Override
                    public void onNext(Object data) {
                        // The input is cleared only after the server accepts the reply, so the
                        // text stays if the request fails.
                        mEditText.setText("");
                        refreshData();
                    }
                })));
    }

    @Override
    protected void initData() {
        super.initData();
        // Paired with the unsubscribe in onDestroyView. Until onNext delivers a value,
        // mUserInfoData stays null.
        UserInfoManager.getInstance().subscribe(this);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserInfoManager.getInstance().unsubscribe(this);
    }

    @Override
    public void onNext(UserInfoData userInfoData) {
        mUserInfoData = userInfoData;
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_time)
        TextView mTimeTv;
        @BindView(R.id.tv_content)
        TextView mContentTv;
        @BindView(R.id.iv_avatar)
        ImageView mAvatarIv;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            itemView.setTag(R.id.tag_key_pos, position);
            PingziReplyData pingziReplyData = mDataList.get(position);
            // Stores the author's id on the avatar for onAvatarClick to read.
            mAvatarIv.setTag(R.id.tag_key_2, pingziReplyData.getUser().getId());
            GlideUtil.loadAvatar(getActivity(), pingziReplyData.getUser().getAvatar_url(), mAvatarIv);
            mContentTv.setText(pingziReplyData.getText());
            mTimeTv.setText(pingziReplyData.getCreated_at());
        }

        @Override
        public void onItemClick(View itemView, int position) {
        }

        @OnClick(R.id.iv_avatar)
        public void onAvatarClick(View view) {
            String userid = (String) view.getTag(R.id.tag_key_2);
            Bundle args = new Bundle();
            args.putString(AppDefs.ARG_ID, userid);
            UIDevice.showAdaptiveUI(getActivity(),
                    UserDetailFragment.class.getName(),
                    args);
        }
    }


}
