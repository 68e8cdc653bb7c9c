/*
 * Shows a paged list of friends, each with a checkbox, and a header strip of the friends chosen so
 * far, then posts the choice back from the toolbar button. onCreate reads the preselected IDs and
 * friends from the arguments. getData fetches each page, flags the preselected rows, adds them to
 * the strip and hands the page to the base list. Tapping a row toggles its flag and adds it to or
 * removes it from the strip adapter, whose list clickConfirm posts through EventBus.
 */
package com.bellenor.piaolian.ui.discovery;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseListFragment;
import com.fennovo.baselibrary.base.entity.BaseListResult;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.ProgressObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.AndroidUtil;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.GlideUtil;
import com.fennovo.baselibrary.widget.pullrecycler.BaseViewHolder;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.FriendData;
import com.bellenor.piaolian.entity.FriendListData;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择好友
 */
public class SelectFriendListFragment extends BaseListFragment<FriendListData> {

    /**
     * IDs, as strings, of friends to show as already chosen; filled once in onCreate and read on
     * every page load.
     */
    List<String> idList = new ArrayList<>();
    /**
     * The friends chosen on the calling screen; those on pages not loaded here stay chosen.
     */
    List<FriendListData> mChosenList;
    /**
     * Adapter of the header strip; its list is the working selection that row taps change and
     * clickConfirm posts.
     */
    SelectedFriendsAdapter mSelectedFriendsAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be set, or this line throws. A string such as "12,40" gives idList
        // ["12", "40"], and a null or empty string leaves it empty.
        String ids = getArguments().getString(AppDefs.ARG_ID);
        if (!TextUtils.isEmpty(ids)) {
            String[] idArr = ids.split(",");
            for (int i=0; i<idArr.length; i++) {
                idList.add(idArr[i]);
            }
        }
        // Without an ARG_LIST entry getSerializable returns null, and clickConfirm allows for
        // that.
        mChosenList = (List<FriendListData>) getArguments().getSerializable(AppDefs.ARG_LIST);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        setToolbarTitleText("选择好友");
        setToolbarLeftText(R.string.cancel);
        setToolbarRightText("确定");
        // Styles the right toolbar text as a button: white text on a drawable background, 28 high,
        // vertically centred at the right edge with a 16 right margin, both values passed through
        // AndroidUtil.dip2px.
        mToolbarRightTv.setTextColor(getResources().getColor(R.color.white));
        mToolbarRightTv.setBackgroundResource(R.drawable.bg_btn_1_enable_r_14_padding_12);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AndroidUtil.dip2px(getActivity(), 28));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, 0, AndroidUtil.dip2px(getActivity(), 16), 0);
        mToolbarRightTv.setLayoutParams(params);

        addViewStub();
    }

    private void addViewStub() {
        // With a root given, inflate attaches the layout to mHeaderView and returns mHeaderView,
        // so the lookup below searches the header.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_select_friend_header, mHeaderView);
        mHeaderView.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        mSelectedFriendsAdapter = new SelectedFriendsAdapter();
        recyclerView.setAdapter(mSelectedFriendsAdapter);
        // A horizontal layout puts the chosen friends side by side in one scrolling row, with the
        // divider drawable between them.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_divider_w_10));
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_friends, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void requestData() {
        getData();
    }

    private void getData() {
        ApiService apiService = Api.getInstance().getApiService();

        CGHashMap<String, Object> map = new CGHashMap<>();
        // The server pages by these two values; onNext checks the same mPageIndex to detect page
        // 1.
        map.put("page", mPageIndex);
        map.put("limit", AppDefs.LIST_SIZE);

        Observable<BaseListResult<FriendListData>> observable = apiService.getFriends(map)
                .map(new Api.HttpResultFunc<BaseListResult<FriendListData>>());

        SubscriberOnNextListener listener = new SubscriberOnNextListener<BaseListResult<FriendListData>>() {
            @Override
            public void onNext(BaseListResult<FriendListData> result) {
                // On every page, friends whose ID is in idList are marked selected and added to
                // the strip. This way a preselection is honoured on whichever page the friend
                // appears. Page 1 (re)loads the rows afresh, so the strip starts again with it.
                if (mPageIndex == 1) {
                    mSelectedFriendsAdapter.setDataList(new ArrayList<FriendListData>());
                }
                if (null != idList && !idList.isEmpty()) {
                    List<FriendListData> list = new ArrayList<>();
                    for (FriendListData data : result.getList()) {
                        if (idList.contains(data.getFriend().getId())) {
                            data.setSelect(true);
                            list.add(data);
                        }
                    }
                    mSelectedFriendsAdapter.addAll(list);
                }

                // The second argument says whether more pages remain: current page 2 of last page
                // 3 gives true, and 3 of 3 gives false. Rows flagged above show as checked when
                // bound.
                setListData(result.getList(), result.getCurrent_page() < result.getLast_page());
            }
        };

        // ProgressObserver wraps the listener and Api.toSubscribe starts the request, after which
        // results reach onNext.
        ProgressObserver observer = new ProgressObserver<>(listener);

        Api.toSubscribe(observable, observer);
    }

    /**
     * 确定
     */
    @OnClick(R.id.toolbar_right_tv)
    public void clickConfirm() {
        // Posts the strip's own list, not a copy, as EVENT_SELECT_FRIENDS and closes the screen,
        // with the friends chosen before whose page was not loaded added to it. With nothing
        // selected the tap does nothing and the screen stays open.
        if (null != mSelectedFriendsAdapter) {
            List<FriendListData> list = mSelectedFriendsAdapter.getDataList();
            // A null mChosenList skips this loop. Each chosen friend is matched by ID against
            // every row fetched so far: for chosen IDs 12 and 40 with only 12 loaded, 40 is
            // appended. Appending to this list also changes the strip's data.
            for (int i = 0; mChosenList != null && i < mChosenList.size(); i++) {
                boolean loaded = false;
                for (FriendListData data : mDataList) {
                    loaded |= data.getFriend().getId().equals(mChosenList.get(i).getFriend().getId());
                }
                if (!loaded) {
                    list.add(mChosenList.get(i));
                }
            }
            if (!list.isEmpty()) {
                EventBus.getDefault().post(new ActionEvent<>(list, ActionEvent.EVENT_SELECT_FRIENDS));
                getActivity().finish();
            }
        }
    }

    /**
     * Inner, not static, so rows read the fragment's mDataList and update its strip and list
     * adapters directly.
     */
    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_avatar)
        ImageView mAvatarIv;
        @BindView(R.id.tv_name)
        TextView mNameTv;
        @BindView(R.id.checkbox)
        AppCompatCheckBox mCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            itemView.setTag(R.id.tag_key_pos, position);

            FriendListData data = mDataList.get(position);
            FriendData friendData = data.getFriend();

            GlideUtil.loadAvatar(getActivity(), friendData.getAvatar_url(), mAvatarIv);
            mNameTv.setText(friendData.getRealname());

            // The checkbox is set from the data flag on every bind, so a recycled row shows its
            // new friend's state rather than the last one's.
            mCheckBox.setChecked(data.isSelect());
        }

        @Override
        public void onItemClick(View view, int position) {
            FriendListData listData = mDataList.get(position);
            // Keeps flag and strip in step: a flagged friend is unflagged and taken out of the
            // strip by list removal, and an unflagged one is flagged and appended.
            if (listData.isSelect()) {
                listData.setSelect(false);
                mSelectedFriendsAdapter.remove(listData);
            }
            else {
                listData.setSelect(true);
                mSelectedFriendsAdapter.add(listData);
            }
            // Redraws all rows so the tapped row's checkbox shows the new flag.
            mAdapter.notifyDataSetChanged();
        }
    }
}
