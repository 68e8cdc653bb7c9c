/*
 * Shows another user's profile page: header details, an optional grid of gifts the user has
 * received, and a paged two-column list of the user's posts, all keyed by the user id in the
 * fragment arguments. initData fires three independent requests for the page data, the first page
 * of posts and a config, and each callback stores its result in a field that later actions read.
 * Scrolling near the end of the post list bumps mPageIndex and fetches the next page;
 * mCurrentState stops scrolling from starting a second load while one is pending. A gift-sent
 * event reloads the page, quietly befriends the user if needed, sends a chat message and opens the
 * chat; the friend, report and blacklist actions post their own requests.
 */
package com.bellenor.piaolian.ui.user;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BigImageViewerFragment;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.event.IEventBus;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.ProgressObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.AndroidUtil;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.GlideUtil;
import com.fennovo.baselibrary.util.StatusBarUtil;
import com.fennovo.baselibrary.util.UIDevice;
import com.fennovo.baselibrary.widget.GridSpaceItemDecoration;
import com.fennovo.baselibrary.widget.MyDialog;
import com.fennovo.baselibrary.widget.RatioImageView;
import com.fennovo.baselibrary.widget.StaggeredDividerItemDecoration;
import com.fennovo.baselibrary.widget.pullrecycler.BaseViewHolder;
import com.fennovo.baselibrary.widget.pullrecycler.MyStaggeredGridLayoutManager;
import com.tencent.mmkv.MMKV;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.ConfigsData;
import com.bellenor.piaolian.entity.DynamicData;
import com.bellenor.piaolian.entity.PiaolianListData;
import com.bellenor.piaolian.entity.UserInfoData;
import com.bellenor.piaolian.entity.UserPageData;
import com.bellenor.piaolian.ui.me.JubaoFragment;
import com.bellenor.piaolian.ui.message.ConversationActivity;
import com.bellenor.piaolian.ui.message.RongyunUtil;
import com.bellenor.piaolian.ui.pingzi.BaseSendGiftFragment;
import com.bellenor.piaolian.util.Navigator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserDetailFragment extends BaseSendGiftFragment implements IEventBus {
    @BindView(R.id.nestedScroll_view) NestedScrollView mNestedScrollView;
    @BindView(R.id.iv_top_bg) ImageView mTopBgIv;
    @BindView(R.id.iv_avatar) ImageView mAvatarIv;
    @BindView(R.id.tv_name) TextView mNameTv;
    @BindView(R.id.tv_freind) TextView mFriendTv;
    @BindView(R.id.tv_freind_shellnum) TextView mFriendShellTv;
    @BindView(R.id.gift_recycler_view) RecyclerView mGiftRecyclerView;
    @BindView(R.id.recycler_view_publish) RecyclerView mPublishRecyclerView;
    @BindView(R.id.gift_info_view) View mGiftInfoView;
    @BindView(R.id.gift_more) View mGiftMoreView;
    @BindView(R.id.layout_freind) View mFriendLayout;
    @BindView(R.id.iv_sex) ImageView mSexIv;
    @BindView(R.id.tv_age) TextView mAgeTv;
    @BindView(R.id.tv_addr) TextView mAddrTv;

    /**
     * Window y of the toolbar's bottom edge, measured once after the first layout, and 0 before
     * that; the scroll listener compares the bottom of the header image against it.
     */
    private int height = 0;

    private GiftItemAdapter mGiftItemAdapter;
    private PublishItemAdapter mPublishItemAdapter;

    /**
     * Null until getData's callback stores the page; updateViews, the friend button logic, the
     * gift event handler and the avatar click all read it.
     */
    private UserPageData mUserPageData;
    private UserInfoData mMyselfData;
    private ConfigsData mConfigsData;

    /**
     * 1-based page number sent with the post list request; reset to 1 on pull-to-refresh and
     * incremented for every other refresh action.
     */
    private int mPageIndex = 1;
    private MyStaggeredGridLayoutManager mLayoutManager;

    /**
     * Set from the last post response: true only when it returned a non-empty page, so an empty
     * page or a non-1 code stops further load-more from scrolling.
     */
    private boolean isLoadMoreEnabled = false;
    /**
     * ACTION_IDLE when no post load is pending; the scroll listener sets ACTION_LOAD_MORE_REFRESH
     * before loading and the post response's onNext sets it back to idle.
     */
    private int mCurrentState = ACTION_IDLE;

    public static final int ACTION_IDLE = 0;
    public static final int ACTION_PULL_TO_REFRESH = 1;
    public static final int ACTION_LOAD_MORE_REFRESH = 2;

    @Override
    protected void initViews(View root) {
        super.initViews(root);

        enableStatusBarTransparent();
        setToolbarLeftImage(R.mipmap.ic_back_white);

        // The listener removes itself after recording height, so the toolbar position is measured
        // once, after its first layout pass.
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                toolbar.getLocationInWindow(location);
                height = location[1] + toolbar.getHeight();
                toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int[] location = new int[2];
                mTopBgIv.getLocationInWindow(location);
                // Example: with the toolbar bottom at 200px and the image bottom scrolled up to
                // 150px, 150 < 200, so the image has slid under the toolbar and the bar turns
                // white with a dark back icon; otherwise it returns to transparent with the white
                // icon.
                if ((location[1] + mTopBgIv.getHeight()) < height) {
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    setToolbarLeftImage(R.mipmap.ic_back);
                    getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.white));
                    toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    setToolbarLeftImage(R.mipmap.ic_back_white);
                    getActivity().getWindow().setStatusBarColor(0);
                    toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
            }
        });

        //头部的礼物列表
        mGiftRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Four columns with 8dp spacing; GiftViewHolder sets each cell's image size on its own
        // from the screen width.
        mGiftRecyclerView.addItemDecoration(new GridSpaceItemDecoration(AndroidUtil.dip2px(getActivity(),8), 4));
        mGiftItemAdapter = new GiftItemAdapter();
        mGiftRecyclerView.setAdapter(mGiftItemAdapter);

        //发布内容列表
        mLayoutManager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mPublishRecyclerView.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(), 5f, 2));
        mPublishRecyclerView.setLayoutManager(mLayoutManager);
        mPublishItemAdapter = new PublishItemAdapter();
        mPublishRecyclerView.setAdapter(mPublishItemAdapter);
        mPublishRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page only when no load is pending, the last page had items, and
                // the last visible item is within 5 of the end; setting the state first stops the
                // next scroll events from starting another request.
                if (mCurrentState == ACTION_IDLE
                        && isLoadMoreEnabled
                        && checkIfNeedLoadMore()){
                    //触发加载更多
                    mCurrentState = ACTION_LOAD_MORE_REFRESH;
                    onRefresh(mCurrentState);
                }
            }
        });
    }

    /**
     * Any action other than ACTION_PULL_TO_REFRESH advances to the next page; requestData then
     * fetches that page, whose items are appended to the adapter.
     */
    public void onRefresh(int action) {
        if (action == ACTION_PULL_TO_REFRESH) {
            mPageIndex = 1;
        } else {
            mPageIndex++;
        }
        requestData();
    }

    protected void requestData() {
        getUserDynamicList();
    }

    /**
     * Example: 40 items with last visible position 36 gives 40 − 36 = 4 < 5, so more are loaded;
     * at position 30 the gap is 10 and nothing is loaded.
     */
    private boolean checkIfNeedLoadMore() {
        int lastItem = mLayoutManager.findLastVisiblePosition();
        int itemCount = mLayoutManager.getLayoutManager().getItemCount();
        return (itemCount - lastItem) < 5;
    }

    @Override
    protected void initData() {
        super.initData();

        // Nothing here orders the three responses; mUserPageData and mConfigsData stay null until
        // their own callbacks run.
        getData();
        mPageIndex = 1;
        getUserDynamicList();
        getConfigsData();
    }

    private void getData() {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap data = new CGHashMap();
        data.put("id", getArguments().getString(AppDefs.ARG_ID));
        // The response is mapped through HttpResultFunc, then onNext stores the UserPageData and
        // redraws the header and friend button from it.
        addSubscription(Api.toSubscribe(apiService.getUserPageData(data).map(new Api.HttpResultFunc<>()), new ProgressObserver<>(new SubscriberOnNextListener<UserPageData>() {
            @Override
            public void onNext(UserPageData userPageData) {
                mUserPageData = userPageData;

                updateViews();
            }
        })));
    }

    private void getUserDynamicList() {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap data = new CGHashMap();
        data.put("id", getArguments().getString(AppDefs.ARG_ID));
        data.put("page", mPageIndex);
        data.put("limit", AppDefs.LIST_SIZE);
        // Unlike the other requests, the raw list response reaches onNext here, so its code is
        // checked by hand: 1 appends the page, anything else shows the server message and turns
        // load-more off.
        addSubscription(Api.toSubscribe(apiService.getUserDynamicList(data), new BaseObserver<>(new SubscriberOnNextListener<PiaolianListData<DynamicData>>() {
            @Override
            public void onNext(PiaolianListData<DynamicData> dynamicDataPiaolianListData) {
                // Cleared before the result is checked, so an error response also lets the scroll
                // listener try again later.
                mCurrentState = ACTION_IDLE;
                if (dynamicDataPiaolianListData.getCode() == 1){
                    // An empty page marks the end; load-more then stays off until another request
                    // returns items.
                    isLoadMoreEnabled = !dynamicDataPiaolianListData.getData().isEmpty();
                    mPublishItemAdapter.addAll(dynamicDataPiaolianListData.getData());
                    mPublishItemAdapter.notifyDataSetChanged();
                } else {
                    isLoadMoreEnabled = false;
                    showToast(dynamicDataPiaolianListData.getMsg());
                }
                dismissProgressDialog();
            }
        })));
    }

    private void updateViews() {
        // Needs mUserPageData to be set, which holds because getData's callback is the only
        // caller.
        UserInfoData.UserInfo userInfo = mUserPageData.getUser();

        GlideUtil.loadAvatar(getActivity(), userInfo.getAvatar_url(), mAvatarIv);
        mNameTv.setText(userInfo.getRealname());
        mAddrTv.setText(userInfo.getAddress());
        // Example: age 25 is shown as "25岁".
        mAgeTv.setText(userInfo.getAge() + "岁");

        // The icon's selected state stands for gender 0.
        mSexIv.setSelected(userInfo.getGender() == 0);

        GlideUtil.load(getActivity(), userInfo.getBackground_url(), mTopBgIv);

        // Gifts are shown only when is_public_gift is 1; any other value hides the gift header,
        // the more link and the grid.
        if (userInfo.getIs_public_gift() == 1){
            mGiftItemAdapter.setGiftList(mUserPageData.getGifts());
            mGiftItemAdapter.notifyDataSetChanged();
            mGiftMoreView.setVisibility(View.VISIBLE);
            mGiftInfoView.setVisibility(View.VISIBLE);
            mGiftRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mGiftMoreView.setVisibility(View.GONE);
            mGiftInfoView.setVisibility(View.GONE);
            mGiftRecyclerView.setVisibility(View.GONE);
        }

        updateFriendLayout();
    }

    private void updateFriendLayout() {
        // The button is visible in both branches and only its text follows is_friend; the shell
        // text is hidden in every branch.
        if (mUserPageData.getUser().getIs_friend() == 1){
            mFriendLayout.setVisibility(View.VISIBLE);
            mFriendTv.setText("发送消息");
            mFriendShellTv.setVisibility(View.GONE);
        } else {
            mFriendLayout.setVisibility(View.VISIBLE);
            mFriendTv.setText("添加好友");
            if (mUserInfo == null) {
                mFriendShellTv.setVisibility(View.GONE);
            } else {
                if (mUserInfo.getGender() == 1){
                    mFriendShellTv.setVisibility(View.GONE);
                } else {
                    mFriendShellTv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Header gift grid adapter; setGiftList replaces the list without notifying, so callers call
     * notifyDataSetChanged afterwards, and GiftViewHolder reads the list directly.
     */
    class GiftItemAdapter extends RecyclerView.Adapter<GiftViewHolder> {
        private List<UserPageData.Gifts> mGiftList = new ArrayList<>();

        /**
         * The list must not be null, since getItemCount calls size() on it.
         */
        public void setGiftList(List<UserPageData.Gifts> giftList) {
            mGiftList = giftList;
        }

        @Override
        public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, parent, false);
            return new GiftViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GiftViewHolder holder, int position) {
            holder.onBindViewHolder(position);
        }

        @Override
        public int getItemCount() {
            return mGiftList.size();
        }
    }

    /**
     * An inner class, so it can reach the fragment's getActivity and mGiftItemAdapter.
     */
    class GiftViewHolder extends BaseViewHolder {
        @BindView(R.id.ratioImageView) RatioImageView mRatioImageView;
        @BindView(R.id.tv_title) TextView mTitleTv;
        @BindView(R.id.tv_count) TextView mCountTv;
        @BindView(R.id.tv_send) TextView mSendTv;
        @BindView(R.id.layout_bottom) View mBottomView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindViewHolder(final int position) {
            mRatioImageView.setRatio(1.0f);
            // Example: on a 1080px screen at density 3, 56dp is 168px, so each cell gets (1080 −
            // 168) / 4 = 228px for a square image.
            int width = AndroidUtil.getScreenWidth(getActivity()) - AndroidUtil.dip2px(getActivity(), 56);
            width = width / 4;

            // The params type must match the image's parent layout; equal width and height
            // together with ratio 1.0 keep the image square.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
            mRatioImageView.setLayoutParams(lp);

            // On this screen each gift shows its name, with no send label and no bottom
            // background.
            mTitleTv.setVisibility(View.VISIBLE);
            mSendTv.setVisibility(View.GONE);
            mBottomView.setBackground(null);

            // Reads the adapter's current list, so position must be in range of the list last
            // passed to setGiftList.
            UserPageData.Gifts gift = mGiftItemAdapter.mGiftList.get(position);

            GlideUtil.loadWithCorners(getActivity(), gift.getGift().getImage(), mRatioImageView, 6);
            mTitleTv.setText(gift.getGift().getName());
            // Example: num 3 is shown as "3个".
            mCountTv.setText(gift.getNum() + "个");
        }

        @Override
        public void onItemClick(View view, int position) {
        }
    }

    /**
     * Passes the same arguments, so the gift wall gets the same ARG_ID user.
     */
    public void gotoGiftWall() {
        UIDevice.showAdaptiveUI(getActivity(), GiftsWallListFragment.class.getName(), getArguments());
    }

    @Override
    public String getUserId() {
        // Falls back to an empty id when the fragment has no arguments.
        if (getArguments() != null) {
            return getArguments().getString(AppDefs.ARG_ID);
        }
        return "";
    }

    @Subscribe
    @Override
    public void onEvent(ActionEvent event) {
        if (event != null) {
            // Only the screen in front sent the gift; a user page or friend detail behind it did not.
            if (event.getAction() == ActionEvent.EVENT_SEND_GIFT_SUCCESS && isResumed()) {
                // Reloads the page so the new gift shows; the lines below use the mUserPageData
                // already held.
                getData();
                //成功之后自动加好友
                UserInfoData.UserInfo user = mUserPageData.getUser();
                if (user.getIs_friend() != 1) {
                    //加好友
                    addFriendSlient();
                }
                // The 贝壳 notice appears once: the flag defaults to true and is written false right
                // after the first toast.
                if (MMKV.defaultMMKV().decodeBool(AppDefs.MMKV_FITST_TIME_LIAOTIAN, true)){
                    showToast("每条聊天消息将消耗一个贝壳");
                    MMKV.defaultMMKV().encode(AppDefs.MMKV_FITST_TIME_LIAOTIAN, false);
                }
                // Sends a chat message that names sender and receiver, then sets
                // ConversationActivity.sShowXing before the chat with this user opens.
                RongyunUtil.sendMessage(getUserId(), mUserInfo.getRealname() + "成功送达" + mUserPageData.getUser().getRealname() + "礼物");
                ConversationActivity.sShowXing = true;
                //跳转聊天窗
                Navigator.navigatorToServices(getActivity(), getUserId(), user.getRealname());
            } else {
                // Other events, and gift events while this screen is not resumed, go to the base
                // class.
                super.onEvent(event);
            }
        }
    }

    /**
     * Sends the same request as addFriend, but with no progress dialog or toast; on success it
     * broadcasts EVENT_USER_INFO_UPDATE and sets is_friend locally, so the button switches to 发送消息
     * without a reload.
     */
    public void addFriendSlient() {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap data = new CGHashMap();
        data.put("id", getArguments().getString(AppDefs.ARG_ID));
        addSubscription(Api.toSubscribe(apiService.addFriend(data).map(new Api.HttpResultFunc<>()), new BaseObserver<>(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object result) {
                EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_USER_INFO_UPDATE));
                mUserPageData.getUser().setIs_friend(1);
                updateFriendLayout();
            }
        })));
    }

    @Override
    protected boolean canSendGift() {
        UserInfoData.UserInfo user = mUserPageData.getUser();
        if (mUserInfo.getGender() == 0 && user.getGender() == 0) {
            showToast("女性用户之间暂时无法送礼物");
            return false;
        }
        return true;
    }

    /**
     * Does nothing until the page data has loaded. A friend opens the chat unless both users have
     * gender 0; a non-friend gets the add request with a progress dialog and a success toast.
     */
    public void addFriend() {
        if (mUserPageData != null) {
            UserInfoData.UserInfo user = mUserPageData.getUser();
            if (user.getIs_friend() == 1) {
                if (mUserInfo.getGender() == 0 && user.getGender() == 0) {
                    showToast("女性用户之间暂时无法聊天");
                    return;
                }
                Navigator.navigatorToServices(getActivity(), getUserId(), user.getRealname());
            } else {
                ApiService apiService = Api.getInstance().getApiService();
                CGHashMap data = new CGHashMap();
                data.put("id", getArguments().getString(AppDefs.ARG_ID));
                addSubscription(Api.toSubscribe(apiService.addFriend(data).map(new Api.HttpResultFunc<>()), new ProgressObserver<>(new SubscriberOnNextListener<Object>() {
                    @Override
                    public void onNext(Object result) {
                        showToast("添加好友成功");
                        EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_USER_INFO_UPDATE));
                        mUserPageData.getUser().setIs_friend(1);
                        updateFriendLayout();
                    }
                })));
            }
        }
    }

    public void jubao() {
        Bundle bundle = new Bundle();
        // The report screen gets the user id under "report_id", not ARG_ID.
        bundle.putString("report_id", getArguments().getString(AppDefs.ARG_ID));
        UIDevice.showAdaptiveUI(getActivity(), JubaoFragment.class.getName(), bundle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_detail;
    }

    public void onAvatarClick() {
        if (!TextUtils.isEmpty(mUserPageData.getUser().getAvatar_url())) {
            Bundle bundle = new Bundle();
            bundle.putString(AppDefs.ARG_URL, mUserPageData.getUser().getAvatar_url());
            UIDevice.showAdaptiveUI(getActivity(), BigImageViewerFragment.class.getName(), bundle);
        }
    }

    private void getConfigsData() {
        // Only stores the result; preLahei reads its blacklist text later.
        addSubscription(Api.toSubscribe(((ApiService) Api.getInstance().getApiService()).getCommonCOnfig(new CGHashMap()).map(new Api.HttpResultFunc<>()), new ProgressObserver<>(new SubscriberOnNextListener<ConfigsData>() {
            @Override
            public void onNext(ConfigsData configsData) {
                mConfigsData = configsData;
            }
        })));
    }

    public void preLahei(){
        // The dialog title comes from the config fetched in initData, so nothing happens until it
        // has arrived.
        if (mConfigsData == null) {
            return;
        }
        final MyDialog myDialog = new MyDialog(getActivity(), R.style.MyDialog);
        myDialog.setTitle(mConfigsData.getBlack_text());
        myDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                // The dialog closes right after the request is posted and does not wait for its
                // result.
                lahei();
                myDialog.dismiss();
            }
        });
        myDialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * Blacklists this profile's user; on success the hosting activity is finished, which also
     * closes this screen.
     */
    private void lahei(){
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap data = new CGHashMap();
        data.add("id", getArguments().getString(AppDefs.ARG_ID));
        addSubscription(Api.toSubscribe(apiService.addBlackList(data).map(new Api.HttpResultFunc<>()), new ProgressObserver<>(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                showToast("拉黑成功");
                getActivity().finish();
            }
        })));
    }
}
