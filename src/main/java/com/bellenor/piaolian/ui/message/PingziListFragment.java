/*
 * Lists Pingzi conversations without load-more. A tap on a row opens its replies, a tap on the
 * avatar opens the sender's profile, and the list supports multi-select deletion. A long press
 * enters edit mode: rows show checkboxes, the bottom bar built in addViewStub appears, and
 * pull-to-refresh is disabled. Cancel or a successful delete reverses all three. mSelectList is
 * shared by the row binder, the row click handler and the select-all box. Each change to it is
 * followed by notifyDataSetChanged, so the checkboxes redraw from the list. Deletion asks for
 * confirmation, sends the selected ids joined by commas, then reloads.
 */
package com.bellenor.piaolian.ui.message;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.we.swipe.helper.WeSwipe;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseListFragment;
import com.fennovo.baselibrary.base.entity.BaseListResult;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.ProgressObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.AndroidUtil;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.GlideUtil;
import com.fennovo.baselibrary.util.StringUtils;
import com.fennovo.baselibrary.util.UIDevice;
import com.fennovo.baselibrary.widget.MyDialog;
import com.fennovo.baselibrary.widget.pullrecycler.BaseViewHolder;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.PingziInfoData;
import com.bellenor.piaolian.entity.UserInfoData;
import com.bellenor.piaolian.ui.user.UserDetailFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PingziListFragment extends BaseListFragment<PingziInfoData> {

    /**
     * Select-all box in the bottom bar. Code also sets its checked state, in onItemClick, in
     * cancel and after a successful delete.
     */
    CheckBox mAllCB;
    /**
     * Read by onBindViewHolder to show the checkboxes, and by onItemClick to choose between
     * toggling a selection and opening the replies.
     */
    boolean mIsEditMode = false;
    /**
     * Holds items taken from mDataList. contains and remove compare with PingziInfoData.equals. It
     * is emptied whenever edit mode ends through cancel or a successful delete.
     */
    private List<PingziInfoData> mSelectList = new ArrayList<>();

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setToolbarEnable(false);
        mPullRecycler.enableLoadMore(false);
        setBackgroundColor(getResources().getColor(R.color.color_f8));
        // Converts 10 dp to pixels for equal top and bottom padding on the list.
        int padding = AndroidUtil.dip2px(getActivity(), 10.0F);
        setRecyclerViewPadding(0, padding, 0, padding);
        // Shown by the base list when a load returns no rows.
        setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_info_list, null, false));
        WeSwipe.attach(mPullRecycler.mRecyclerView);
        addViewStub();
    }


    /**
     * Adds the delete bar to mBottomView. A long press shows it, and cancel or a successful delete
     * hides it.
     */
    private void addViewStub() {
        View stub = LayoutInflater.from(getActivity()).inflate(R.layout.layout_bottom_delete, null, false);
        mBottomView.addView(stub);
        mAllCB = stub.findViewById(R.id.cb_all);

        // Only a tap runs this listener, not setChecked. Checking replaces the selection with
        // every loaded row, and unchecking empties it.
        mAllCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectList.clear();
                if (mAllCB.isChecked()) {
                    mSelectList.addAll(mDataList);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        stub.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears the selection and leaves edit mode. setChecked below does not fire
                // the tap listener above, so the selection is not refilled.
                mSelectList.clear();
                mIsEditMode = false;
                enablePullToRefresh(true);
                mBottomView.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
                mAllCB.setChecked(false);
            }
        });
        stub.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete always goes through the confirmation dialog first, even when nothing is
                // selected.
                preDeletePingzi();
            }
        });

    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout. The views are bound by
        // PingziListFragment$ViewHolder_ViewBinding when ViewHolder is built.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pingzi_info, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void requestData() {
        getData();
    }

    private void getData() {
        // Each load first posts EVENT_MESSAGE_UNREAD_UPDATE on the default EventBus, so an unread
        // recount runs along with the reload.
        EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_MESSAGE_UNREAD_UPDATE));
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap map = new CGHashMap();
        // Only the page at mPageIndex is requested, because load-more is disabled in initViews.
        map.put("page", mPageIndex);
        addSubscription(Api.toSubscribe(apiService.getPingziInfoList(map).map(new Api.HttpResultFunc<BaseListResult<PingziInfoData>>()),
                new BaseObserver(new SubscriberOnNextListener<BaseListResult<PingziInfoData>>() {
                    @Override
                    public void onNext(BaseListResult<PingziInfoData> data) {
                        // The second argument is true whenever the page returned rows. For
                        // example, 5 rows gives true and 0 rows gives false.
                        setListData(data.getList(), !data.getList().isEmpty());
                    }
                })));
    }


    /**
     * Binds one PingziInfoData row. It reads and changes the fragment's mDataList, mSelectList and
     * mIsEditMode directly.
     */
    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView mAvatarIv;
        @BindView(R.id.tv_name)
        TextView mNameTv;
        @BindView(R.id.tv_time)
        TextView mTimeTv;
        @BindView(R.id.tv_content)
        TextView mContentTv;
        @BindView(R.id.layout_item)
        View mIlayout;
        @BindView(R.id.iv_indicator)
        ImageView mIndicatorIv;
        @BindView(R.id.checkbox)
        AppCompatCheckBox mCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(final int position) {
            itemView.setTag(R.id.tag_key_pos, position);
            final PingziInfoData pingziInfoData = mDataList.get(position);
            final UserInfoData.UserInfo user = pingziInfoData.getUser();
            GlideUtil.loadAvatar(getActivity(), user.getAvatar_url(), mAvatarIv);
            // The sender's id is stored on the avatar, so onAvatarClick reads it from the tapped
            // view instead of from the row position.
            mAvatarIv.setTag(R.id.tag_key_2, user.getId());
            mNameTv.setText(user.getRealname());
            mTimeTv.setText(pingziInfoData.getDate());
            mContentTv.setText(pingziInfoData.getText());
            // The unread indicator shows only for a positive count. For example, 3 shows it and 0
            // hides it; onItemClick sets the count to 0 when a row is opened.
            mIndicatorIv.setVisibility(pingziInfoData.getNum() > 0 ? View.VISIBLE : View.GONE);
            mCheckBox.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
            if (mIsEditMode) {
                // The checkbox reflects mSelectList only in edit mode. Outside edit mode it is
                // hidden and keeps whatever state it had.
                mCheckBox.setChecked(mSelectList.contains(pingziInfoData));
            }
            // A long press on any row enters edit mode without selecting that row. Returning true
            // consumes the press, so no normal click follows it.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mIsEditMode = true;
                    mAdapter.notifyDataSetChanged();
                    enablePullToRefresh(false);
                    mBottomView.setVisibility(View.VISIBLE);
                    return true;
                }
            });

        }

        @Override
        public void onItemClick(View itemView, int position) {
            // In edit mode a tap toggles the row in mSelectList, then redraws every row and
            // updates the select-all box.
            if (mIsEditMode) {
                PingziInfoData pingziInfoData = mDataList.get(position);
                if (mSelectList.contains(pingziInfoData)) {
                    mSelectList.remove(pingziInfoData);
                } else {
                    mSelectList.add(pingziInfoData);
                }
                mAdapter.notifyDataSetChanged();
                // The box becomes checked only when every loaded row is selected.
                mAllCB.setChecked(mSelectList.size() == mDataList.size());
            } else {
                // Outside edit mode a tap opens the reply list. The id becomes the request id
                // there, and "name" becomes its toolbar title.
                PingziInfoData pingziInfoData = mDataList.get(position);
                Bundle args = new Bundle();
                args.putString(AppDefs.ARG_ID, pingziInfoData.getId());
                args.putString("name", pingziInfoData.getUser().getRealname());
                UIDevice.showAdaptiveUI(getActivity(), PingziReplyListFragment.class.getName(), args);
                // The local count is reset so the indicator hides at once. The event after it
                // triggers an unread recount.
                pingziInfoData.setNum(0);
                mAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_MESSAGE_UNREAD_UPDATE));
            }
        }

        @OnClick(R.id.iv_avatar)
        public void onAvatarClick(View view) {
            // Reads the user id that onBindViewHolder stored on this avatar.
            String userid = (String) view.getTag(R.id.tag_key_2);
            Bundle args = new Bundle();
            args.putString(AppDefs.ARG_ID, userid);
            UIDevice.showAdaptiveUI(getActivity(),
                    UserDetailFragment.class.getName(),
                    args);
        }
    }

    /**
     * Builds a confirmation dialog. Only the yes button deletes, and it dismisses the dialog
     * before deletePingziInfo runs; no only dismisses.
     */
    private void preDeletePingzi() {
        final MyDialog mydDialog = new MyDialog(getActivity(), R.style.MyDialog);
        mydDialog.setTitle("若您将瓶子消息删除将无法接收对方发出的新消息，请点击对方头像添加好友后再删除。");
        mydDialog.setYesOnclickListener("确定删除", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                mydDialog.dismiss();
                deletePingziInfo();
            }
        });
        mydDialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mydDialog.dismiss();
            }
        });
        mydDialog.show();
    }

    /**
     * Returns without a request when nothing is selected, so edit mode stays on. Ids follow
     * selection order: picking rows with ids "4" then "9" sends id "4,9" with type "2".
     */
    public void deletePingziInfo() {
        if (mSelectList.isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (PingziInfoData data : mSelectList) {
            ids.add(data.getId());
        }
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap map = new CGHashMap();
        map.put("id", StringUtils.join(ids, ","));
        map.put("type", "2");
        Log.d("0525", "ids: " + StringUtils.join(ids, ","));
        addSubscription(Api.toSubscribe(apiService.delMsg(map).map(new Api.HttpResultFunc<>()),
                new ProgressObserver(new SubscriberOnNextListener<Object>() {
                    @Override
                    public void onNext(Object data) {
                        // On success it leaves edit mode, clears the selection, hides the bar,
                        // re-enables pull-to-refresh and reloads, so deleted rows drop out.
                        mIsEditMode = false;
                        mSelectList.clear();
                        mAllCB.setChecked(false);
                        showToast("删除消息成功");
                        mBottomView.setVisibility(View.GONE);
                        enablePullToRefresh(true);
                        refreshData();
                    }
                })));
    }
}
