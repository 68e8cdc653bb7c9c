/*
 * Shows the user's friends as a paged list under a friend-count header; each row opens the
 * friend's page, starts a chat, deletes the friend after confirmation, or sends a gift. Gifts
 * appear in a bottom sheet that pages the catalogue eight at a time in four columns. The shared
 * mGiftPos marks the tapped cell, whose send button either posts the gift to mGiftUserId or, when
 * the shell balance is short, opens a top-up sheet built from mChargeDataList. initData loads
 * charge options and subscribes for the mUserInfo those checks read.
 */
package com.bellenor.piaolian.ui.friends;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.we.swipe.helper.WeSwipe;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseListFragment;
import com.fennovo.baselibrary.base.entity.BaseListResult;
import com.fennovo.baselibrary.common.OnApiResultListener;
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
import com.fennovo.baselibrary.widget.ViewPagerIndicate;
import com.fennovo.baselibrary.widget.pullrecycler.BaseViewHolder;
import com.tencent.mmkv.MMKV;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.ChargeData;
import com.bellenor.piaolian.entity.FriendData;
import com.bellenor.piaolian.entity.FriendListData;
import com.bellenor.piaolian.entity.GiftData;
import com.bellenor.piaolian.entity.PayResultData;
import com.bellenor.piaolian.entity.PiaolianListData;
import com.bellenor.piaolian.entity.UserInfoData;
import com.bellenor.piaolian.ui.managerment.UserInfoManager;
import com.bellenor.piaolian.util.Navigator;
import com.bellenor.piaolian.util.PayUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 好友页
 */
public class FriendsFragment extends BaseListFragment<FriendListData> implements OnApiResultListener<UserInfoData>, IEventBus {

    public static final String TAG = FriendsFragment.class.getName();

    /**
     * Created in addViewStub; getData writes the server's friend total into it on every page
     * response.
     */
    private TextView mFriendCountTv;
    /**
     * Top-up sheet, rebuilt on each showPayDialog call and set back to null by hidePayDialog.
     */
    private BottomSheetDialog mPayDialog;
    /**
     * Gift sheet, rebuilt on each showGiftDialog call and set back to null by hideGiftDialog.
     */
    private BottomSheetDialog mGiftDialog;
    /**
     * Latest user info pushed through onNext; it stays null until the first push, and both send
     * and showPayDialog dereference it.
     */
    protected UserInfoData.UserInfo mUserInfo;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once at creation, so the status bar setting is applied
        // again each time the fragment returns to the front.
        StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        enableStatusBarTransparent();
        setToolbarDividre(false);
        setToolbarTitleText("好友");
        setToolbarLeftImage(0);
        WeSwipe.attach(mPullRecycler.mRecyclerView);
        addViewStub();
    }

    private void addViewStub() {
        // Inflating with mHeaderView as root attaches the header layout to it and returns
        // mHeaderView itself, so findViewById below searches the whole header.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_friend_header, mHeaderView);
        mHeaderView.setVisibility(View.VISIBLE);
        mFriendCountTv = view.findViewById(R.id.tv_friend_count);
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friends, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    protected void requestData() {
        getData();
    }

    private void getData() {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap<String, Object> map = new CGHashMap<>();
        // mPageIndex comes from the base list and selects which page this request loads; limit
        // sets the page size.
        map.put("page", mPageIndex);
        map.put("limit", AppDefs.LIST_SIZE);
        Api.toSubscribe(apiService.getFriends(map)
                        .map(new Api.HttpResultFunc<>())
                , new BaseObserver<BaseListResult<FriendListData>>(new SubscriberOnNextListener<BaseListResult<FriendListData>>() {
                    @Override
                    public void onNext(BaseListResult<FriendListData> result) {
                        // The header shows the server's total count, not the number of rows loaded
                        // so far.
                        mFriendCountTv.setText("共" + result.getTotal() + "个好友");
                        // More pages are reported only while current_page is below last_page; for
                        // example page 2 of 3 passes true, while page 3 of 3 passes false.
                        setListData(result.getList(), result.getCurrent_page() < result.getLast_page());
                    }
                }));
    }

    /**
     * Friend row holder. onBindViewHolder stores whatever each click handler needs as a tag on the
     * clicked view, so the handlers read that tag instead of looking up a list position.
     */
    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_avatar)
        ImageView mAvatarIv;
        @BindView(R.id.tv_name)
        TextView mNameTv;
        @BindView(R.id.tv_liaotian)
        TextView mLiaotianTv;
        @BindView(R.id.tv_gift)
        TextView mGiftTv;
        @BindView(R.id.layout_item)
        View mIlayout;
        @BindView(R.id.iv_del)
        ImageView mDelIv;

        public ViewHolder(View view) {
            super(view);
        }

        @Override
        public void onBindViewHolder(int position) {
            itemView.setTag(R.id.tag_key_pos, position);
            FriendListData data = mDataList.get(position);
            FriendData friend = data.getFriend();
            GlideUtil.loadAvatar(getActivity(), friend.getAvatar_url(), mAvatarIv);
            String name = friend.getRealname();
            // A non-empty remark is appended in full-width parentheses after the real name, so
            // name A with remark B shows as A（B）.
            if (!TextUtils.isEmpty(data.getRemark())) {
                name = name + "（" + data.getRemark() + "）";
            }
            mNameTv.setText(name);
            // Delete and gift tags hold the friend's id string, the chat tag holds the whole
            // FriendData, and the row tag holds the FriendListData; each handler casts its tag to
            // exactly that type.
            mDelIv.setTag(friend.getId());
            mGiftTv.setTag(friend.getId());
            mLiaotianTv.setTag(friend);
            mIlayout.setTag(data);
        }

        @OnClick(R.id.layout_item)
        public void gotoUserPage(View view) {
            // The tag is the FriendListData set in onBindViewHolder. ARG_ID carries the friend's
            // id from FriendData, while ARG_REMARK_ID carries the id of the FriendListData record
            // itself.
            FriendListData data = (FriendListData) view.getTag();
            Bundle bundle = new Bundle();
            bundle.putString(AppDefs.ARG_DATA, data.getFriend().getAvatar_url());
            bundle.putString(AppDefs.ARG_DATA_1, data.getFriend().getRealname());
            bundle.putString(AppDefs.ARG_DATA_2, data.getRemark());
            bundle.putString(AppDefs.ARG_ID, data.getFriend().getId());
            bundle.putString(AppDefs.ARG_REMARK_ID, data.getId());
            bundle.putInt(AppDefs.ARG_GENDER, data.getFriend().getGender());
            UIDevice.showAdaptiveUI(getActivity(), FriendDetailFragment.class.getName(), bundle);
        }


        @OnClick(R.id.tv_liaotian)
        public void liaotian(View view) {
            MMKV mmkv = MMKV.defaultMMKV();
            // The flag defaults to true, so the per-message cost toast appears on the first chat
            // tap and is then stored as false, which keeps it from showing again while that value
            // stays stored.
            boolean isFirstLiaotian = mmkv.decodeBool(AppDefs.MMKV_FITST_TIME_LIAOTIAN, true);
            if (isFirstLiaotian) {
                showToast("每条聊天消息将消耗一个贝壳");
                MMKV.defaultMMKV().encode(AppDefs.MMKV_FITST_TIME_LIAOTIAN, false);
            }
            FriendData data = (FriendData) view.getTag();
            // The tag is the friend's FriendData; its id and real name are passed on to open the
            // chat.
            Navigator.navigatorToServices(getActivity(), data.getId(),data.getRealname());
        }

        @OnClick(R.id.tv_gift)
        public void sendGifts(View view) {
            String id = (String) view.getTag();
            // A missing or empty id stops here, so no gift request is made and no dialog opens.
            if (TextUtils.isEmpty(id)) return;
            // getGiftData also records this id as the gift recipient that sendGift later reads.
            getGiftData(id);
        }

        /**
         * Time in milliseconds of the last delete tap this holder accepted; 0 lets the first tap
         * through.
         */
        long lastClick = 0;

        @OnClick(R.id.iv_del)
        public void showDeleteDialog(View view) {
            long now = System.currentTimeMillis();
            // Taps within one second of the last accepted one are ignored, so a double tap cannot
            // stack two confirm dialogs; taps at 0 ms and 600 ms open one dialog, and a third tap
            // at 1200 ms opens another.
            if (now - lastClick < 1000)  return;
            lastClick = now;
            // The friend id captured here is what the confirm callback passes to deleteFriend.
            String tag = (String) view.getTag();
            final MyDialog myDialog = new MyDialog(getActivity(), R.style.MyDialog);
            myDialog.setTitle("删除好友");
            myDialog.setMessage("你确定删除好友吗?");
            myDialog.setRightTextBg(R.drawable.bg_red_solid_r_20);
            myDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
                @Override
                public void onYesOnclick() {
                    // The dialog closes right after the request starts; the outcome is handled
                    // asynchronously inside deleteFriend.
                    deleteFriend(tag);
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
         * Sends the friend id as id to delFriend behind a ProgressObserver; on success it shows a
         * toast and calls refreshData so the list is loaded again.
         */
        public void deleteFriend(String tag) {
            if (TextUtils.isEmpty(tag)) return;
            ApiService apiService = Api.getInstance().getApiService();
            CGHashMap<String, Object> map = new CGHashMap<>();
            map.put("id", tag);
            Disposable s = Api.toSubscribe(apiService.delFriend(map)
                            .map(new Api.HttpResultFunc<>())
                    , new ProgressObserver<Object>(new SubscriberOnNextListener<Object>() {
                        @Override
                        public void onNext(Object o) {
                            showToast("删除好友成功");
                            refreshData();
                        }
                    }));
            // Handing the Disposable to addSubscription ties this request to the fragment's
            // subscription bookkeeping.
            addSubscription(s);
        }

        @Override
        public void onItemClick(View view, int i) {

        }
    }

    @Override
    public void onNext(UserInfoData result) {
        // Called by UserInfoManager after initData subscribes this fragment; only the user_info
        // part is kept, and its shell balance drives the send check and the top-up sheet.
        mUserInfo = result.getUser_info();
    }

    @Override
    protected void initData() {
        super.initData();
        getChargeData();
        // This subscription pairs with the unsubscribe in onDestroyView. Until the first callback
        // arrives, mUserInfo stays null.
        UserInfoManager.getInstance().subscribe(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserInfoManager.getInstance().unsubscribe(this);
    }

    /**
     * Gift catalogue cached across sheet openings; page slices hold the same objects, and mGiftPos
     * is an index into this list.
     */
    private List<GiftData> mGiftDataList = null;

    public void getGiftData(String user_id) {
        // The recipient is stored before any request or dialog, so a later send goes to whichever
        // friend's gift button was tapped last.
        this.mGiftUserId = user_id;
        // Only an absent or empty cache triggers a request. A non-empty cache opens the sheet at
        // once, and if the server returns an empty list the next tap asks again.
        if (mGiftDataList == null || mGiftDataList.isEmpty()) {
            showProgressDialog();
            ApiService apiService = Api.getInstance().getApiService();
            CGHashMap<String, Object> map = new CGHashMap<>();
            // Unlike the friend-list and delete calls, this result is not mapped through
            // HttpResultFunc, so onNext receives the raw PiaolianListData and checks its code
            // itself.
            Disposable disposable = Api.toSubscribe(apiService.getGiftList(map)
                    , new BaseObserver<>(new SubscriberOnNextListener<PiaolianListData<GiftData>>() {
                        @Override
                        public void onNext(PiaolianListData<GiftData> result) {
                            // Code 1 counts as success and fills the cache; any other code shows
                            // the server's message and leaves the cache unchanged.
                            if (result.getCode() == 1) {
                                mGiftDataList = result.getData();
                                showGiftDialog(mGiftDataList);
                            } else {
                                showToast(result.getMsg());
                            }
                            dismissProgressDialog();
                        }
                    }));
            addSubscription(disposable);
        } else {
            showGiftDialog(mGiftDataList);
        }
    }

    public void showGiftDialog(List<GiftData> giftDataList) {

        // A fresh sheet and pager are built on every call, while mGiftPos lives on the fragment,
        // so a gift selected earlier is still shown as selected when the sheet reopens.
        mGiftDialog = new BottomSheetDialog(getActivity());
        View contentView = getLayoutInflater().inflate(R.layout.layout_gift_bottom_sheet, null);
        mGiftDialog.setContentView(contentView);

        // The content view's parent is the container the sheet wraps it in; any exception while
        // setting that container's transparent background is only printed.
        try {
            ((ViewGroup) contentView.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewPager viewPager = contentView.findViewById(R.id.view_pager);

        XViewPagerAdapter adapter = new XViewPagerAdapter(getActivity(), giftDataList);
        viewPager.setAdapter(adapter);
        // The 56dp equals the two 16dp side margins set below plus three 8dp grid gaps, and each
        // column then gets 50dp added. On a 1080 px screen at density 3 this gives (1080 - 168) /
        // 4 + 150 = 378 px, and h = 378 * 2 + 72 = 828 px, which is two rows of cells plus 24dp.
        int w = (AndroidUtil.getScreenWidth(getActivity()) - AndroidUtil.dip2px(getActivity(), 56)) / 4 + AndroidUtil.dip2px(getActivity(), 50);
        int h = w * 2 + AndroidUtil.dip2px(getActivity(), 24);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                h);
        int m = AndroidUtil.dip2px(getActivity(), 16);
        params.setMargins(m, m, m, m);
        viewPager.setLayoutParams(params);

        ViewPagerIndicate viewPagerIndicate = contentView.findViewById(R.id.viewpager_indicate);
        // init runs after setAdapter, so the pager already has all its pages when the indicator
        // attaches to it.
        viewPagerIndicate.init(viewPager);

        mGiftDialog.show();
    }

    /**
     * Does nothing unless the sheet exists and is showing; otherwise it closes the sheet and drops
     * the reference so the next showGiftDialog builds a new one.
     */
    public void hideGiftDialog(View view) {
        if (mGiftDialog != null && mGiftDialog.isShowing()) {
            mGiftDialog.hide();
            mGiftDialog.dismiss();
            mGiftDialog = null;
        }
    }


    /**
     * Splits the gift list into pages of up to eight gifts. Each page is a four-column
     * RecyclerView built in the constructor, so the pager only attaches and detaches these
     * prebuilt views.
     */
    class XViewPagerAdapter extends PagerAdapter {

        private List<View> mViewList = new ArrayList<>();

        public XViewPagerAdapter(Context context, List<GiftData> giftDataList) {
            // The page count rounds up: 19 gifts give ceil(2.375) = 3 pages of 8, 8 and 3, and an
            // empty list gives no pages at all.
            int pageCount = (int) Math.ceil(giftDataList.size() / 8.0);
            for (int i = 0; i < pageCount; i++) {
                RecyclerView recyclerView = (RecyclerView) View.inflate(context, R.layout.layout_gift_list, null);
                mViewList.add(recyclerView);

                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new GridSpaceItemDecoration(AndroidUtil.dip2px(getActivity(), 8), 4));
                XGiftItemAdapter adapter = new XGiftItemAdapter();
                // Each page copies its slice into a new list, so its adapter holds its own list
                // rather than a subList view backed by the shared list.
                List<GiftData> list = new ArrayList<>();
                // The last page takes whatever remains, from 1 to 8 gifts; earlier pages take
                // exactly eight, so with 19 gifts page 1 covers indices 8 to 15.
                if (i == pageCount - 1) {
                    list.addAll(giftDataList.subList(i * 8, giftDataList.size()));
                } else {
                    list.addAll(giftDataList.subList(i * 8, i * 8 + 8));
                }
                adapter.setGiftList(list);
                recyclerView.setAdapter(adapter);
            }
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Pages are prebuilt, so instantiating a page only attaches the stored view and
            // returns that view as its key, which isViewFromObject matches by identity.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The view stays in mViewList after removal, so it can be attached again when the user
            // swipes back.
            container.removeView(mViewList.get(position));
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * 礼物列表 - adapter
     */
    class XGiftItemAdapter extends RecyclerView.Adapter<XGiftViewHolder> {

        private List<GiftData> mGiftList = new ArrayList<>();

        /**
         * Replaces the list reference without notifying; the pager adapter calls it before
         * setAdapter, so the first layout already reads the new list.
         */
        public void setGiftList(List<GiftData> giftList) {
            this.mGiftList = giftList;
        }

        @Override
        public XGiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, parent, false);
            // Each holder receives this page's slice, so the positions it gets are page-local
            // indices into that slice.
            XGiftViewHolder xGiftViewHolder = new XGiftViewHolder(view, mGiftList);
            xGiftViewHolder.setOnActionListener(new OnActionListener() {
                @Override
                public void onItemClick(int pos) {
                    // Rebinding the whole page lets the previously selected cell drop its send
                    // button while the tapped cell gains it; only this page's adapter is notified.
                    XGiftItemAdapter.this.notifyDataSetChanged();
                }
            });
            return xGiftViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull XGiftViewHolder holder, int position) {
            holder.onBindViewHolder(position);
        }

        @Override
        public int getItemCount() {
            return mGiftList.size();
        }
    }


    /**
     * Callback from a gift cell to its page adapter, given the page-local position of the tapped
     * cell.
     */
    interface OnActionListener {
        void onItemClick(int pos);
    }

    class XGiftViewHolder extends BaseViewHolder {

        @BindView(R.id.ratioImageView)
        RatioImageView mRatioImageView;
        @BindView(R.id.tv_title)
        TextView mTitleTv;
        @BindView(R.id.tv_count)
        TextView mCountTv;
        @BindView(R.id.tv_send)
        TextView mSendTv;
        @BindView(R.id.layout_bottom)
        View mBottomView;

        /**
         * Page slice shared with the adapter; page-local positions index into it, and
         * mGiftDataList.indexOf maps an entry back to its index in the whole catalogue.
         */
        private List<GiftData> mGiftList = new ArrayList<>();
        OnActionListener mOnActionListener;

        public XGiftViewHolder(View itemView, List<GiftData> giftList) {
            super(itemView);
            ButterKnife.bind(itemView);
            this.mGiftList = giftList;
        }

        @Override
        public void onItemClick(View view, int i) {
            // Stores the tapped gift's index in the whole mGiftDataList in the fragment-level
            // mGiftPos, which onBindViewHolder compares against.
            mGiftPos = mGiftDataList.indexOf(mGiftList.get(i));
            if (mOnActionListener != null) {
                mOnActionListener.onItemClick(i);
            }
        }

        @Override
        public void onBindViewHolder(int position) {
            mRatioImageView.setRatio(1.0f);
            // The square image is one grid column wide: the screen width minus 56dp, split four
            // ways. This is the same column width showGiftDialog uses before adding 50dp.
            int r = (AndroidUtil.getScreenWidth(getActivity()) - AndroidUtil.dip2px(getActivity(), 56)) / 4;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(r, r);
            mRatioImageView.setLayoutParams(params);
            GiftData item = mGiftList.get(position);
            // Slices hold the same objects as mGiftDataList, so indexOf yields this cell's
            // catalogue index, and a match with mGiftPos renders the selected look.
            if (mGiftDataList.indexOf(item) == mGiftPos) {
                // The selected and unselected looks differ in the last two flags passed to
                // loadWithCorners, in whether the title or the send button shows, and in the
                // bottom strip's background.
                GlideUtil.loadWithCorners(getActivity(), item.getImage(), mRatioImageView, 6, true, true, false, false);
                mTitleTv.setVisibility(View.GONE);
                mSendTv.setVisibility(View.VISIBLE);
                mBottomView.setBackground(getResources().getDrawable(R.drawable.bg_blue_bottom_r6));
            } else {
                GlideUtil.loadWithCorners(getActivity(), item.getImage(), mRatioImageView, 6, true, true, true, true);
                mTitleTv.setVisibility(View.VISIBLE);
                mSendTv.setVisibility(View.GONE);
                mBottomView.setBackground(null);
            }
            mTitleTv.setText(item.getName());
            // The price is a numeric string: zero shows the free label, anything else shows the
            // amount followed by the shell unit, so 5 becomes 5贝壳. A price that does not parse
            // makes Double.valueOf throw.
            if (Double.valueOf(item.getPrice()) == 0) {
                mCountTv.setText("免费");
            } else {
                mCountTv.setText(item.getPrice() + "贝壳");
            }
            // The send button carries its gift as a tag, which send reads back.
            mSendTv.setTag(item);
        }

        @OnClick(R.id.tv_send)
        public void send(View view) {
            GiftData data = (GiftData) view.getTag();
            // Balance and price are compared as doubles, so a balance of 3 against a price of 5
            // opens the top-up sheet instead of sending; mUserInfo must already have been set by
            // onNext.
            if (Double.valueOf(mUserInfo.getShell()) < Double.valueOf(data.getPrice())) {
                FriendsFragment.this.showPayDialog();
            } else {
                sendGift(data);
            }
        }

        public void setOnActionListener(OnActionListener onActionListener) {
            this.mOnActionListener = onActionListener;
        }
    }

    /**
     * Adapter of the current top-up sheet, replaced each time showPayDialog runs; ChargeViewHolder
     * notifies it when the selection changes.
     */
    private XItemAdapter mItemAdapter;

    public void showPayDialog() {

        mPayDialog = new BottomSheetDialog(getActivity());
        View contentView = getLayoutInflater().inflate(R.layout.layout_pay_bottom_sheet, null);
        mPayDialog.setContentView(contentView);

        try {
            ((ViewGroup) contentView.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tvLeftBeike = contentView.findViewById(R.id.tv_shell_s);
        // The balance shown is the one in mUserInfo when the sheet opens; nothing here updates it
        // while the sheet stays open.
        tvLeftBeike.setText("" + mUserInfo.getShell());

        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(AndroidUtil.dip2px(getActivity(), 8), 3));
        // The adapter reads mChargeDataList directly, so the grid shows whatever options
        // getChargeData has loaded by now and stays empty if none have arrived.
        mItemAdapter = new XItemAdapter();
        recyclerView.setAdapter(mItemAdapter);

        View alipayView = contentView.findViewById(R.id.tv_alipay);
        alipayView.setOnClickListener(v -> {
            // Charges the currently selected option. mSelectPos starts at 0, so the first option
            // is used if none was tapped. Nothing to charge while no options have arrived.
            if (mSelectPos >= mChargeDataList.size()) {
                return;
            }
            ChargeData data = mChargeDataList.get(mSelectPos);
            recharge(data.getShell(), 1);
        });

        View weixinPayView = contentView.findViewById(R.id.tv_weixinpay);
        weixinPayView.setOnClickListener(v -> {
            if (mSelectPos >= mChargeDataList.size()) {
                return;
            }
            // Type 2 selects the WeChat branch in recharge, while the handler above passes 1 for
            // Alipay.
            ChargeData data = mChargeDataList.get(mSelectPos);
            recharge(data.getShell(), 2);
        });

        mPayDialog.show();
    }

    public void hidePayDialog(View view) {
        if (mPayDialog != null && mPayDialog.isShowing()) {
            mPayDialog.hide();
            mPayDialog.dismiss();
            mPayDialog = null;
        }
    }

    /**
     * Asks doPay for an order of payShell shells with the given pay type, then passes the matching
     * part of the response to PayUtils: alipay_res for type 1 and wechat_res for type 2. Any other
     * type starts no payment.
     */
    private void recharge(String payShell, int type) {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap<String, Object> map = new CGHashMap<>();
        map.put("shell", payShell);
        map.put("type", type);
        Disposable d = Api.toSubscribe(apiService.doPay(map)
                .map(new Api.HttpResultFunc<>())
                , new BaseObserver<>(new SubscriberOnNextListener<PayResultData>() {
                    @Override
                    public void onNext(PayResultData payResultData) {
                        if (type == 1) {
                            PayUtils.payByAlipay(getActivity(), payResultData.getAlipay_res());
                        } else if (type == 2) {
                            PayUtils.payByWechat(payResultData.getWechat_res());
                        }
                    }
                }));
        addSubscription(d);
    }

    /**
     * A WeChat pay success closes the top-up sheet, and friend deletion or remark changes reload
     * the list; null events and all other actions are ignored.
     */
    @Subscribe
    public void onEvent(ActionEvent event) {
        if (event == null) return;
        if (event.getAction() == ActionEvent.EVENT_WECHAT_PAY_SUCCESS) {
            onPaySuccess();
        } else if (event.getAction() == ActionEvent.EVENT_DELETE_FRIENDS) {
            refreshData();
        } else if (event.getAction() == ActionEvent.EVENT_SET_REMARK) {
            refreshData();
        }
    }

    private void onPaySuccess() {
        showToast("充值成功");
        // Posting EVENT_USER_INFO_UPDATE tells other bus listeners that the user info has changed,
        // before the top-up sheet closes.
        EventBus.getDefault().post(new ActionEvent<>(ActionEvent.EVENT_USER_INFO_UPDATE));
        hidePayDialog(null);
    }

    /**
     * Charge-option grid adapter backed directly by the fragment's mChargeDataList, so its item
     * count follows that list's current size.
     */
    class XItemAdapter extends RecyclerView.Adapter<ChargeViewHolder> {

        @Override
        public ChargeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charge, parent, false);
            return new ChargeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ChargeViewHolder holder, int position) {
            holder.onBindViewHolder(position);
        }

        @Override
        public int getItemCount() {
            return mChargeDataList.size();
        }
    }

    class ChargeViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_title)
        TextView mTitleTv;
        @BindView(R.id.tv_info)
        TextView mInfoTv;

        public ChargeViewHolder(View view) {
            super(view);
            ButterKnife.bind(view);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Only the row at mSelectPos is marked selected; every other row is explicitly
            // cleared, because recycled rows may still carry an old selected state.
            if (mSelectPos == position) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
            ChargeData data = mChargeDataList.get(position);
            mTitleTv.setText(data.getShell());
            mInfoTv.setText(data.getMoney() + "元");
        }

        @Override
        public void onItemClick(View view, int pos) {
            // Stores the tapped position and rebinds every row so the old highlight clears;
            // mSelectPos then decides which option both pay buttons charge.
            mSelectPos = pos;
            mItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Charge options, replaced as a whole by getChargeData on success and left empty if that
     * request fails.
     */
    private List<ChargeData> mChargeDataList = new ArrayList<>();
    /**
     * Selected charge option; it is not reset when the sheet reopens, so the previous choice
     * carries over, and 0 picks the first option by default.
     */
    private int mSelectPos = 0;

    /**
     * Runs once from initData. The raw result's code is checked here; if the request has not
     * finished when the top-up sheet opens, the grid and the pay buttons both see an empty list.
     */
    private void getChargeData() {
        ApiService apiService = Api.getInstance().getApiService();
        Disposable disposable = Api.toSubscribe(apiService.getChargeGive()
                , new BaseObserver<>(new SubscriberOnNextListener<PiaolianListData<ChargeData>>() {
                    @Override
                    public void onNext(PiaolianListData<ChargeData> result) {
                        if (result.getCode() == 1) {
                            mChargeDataList = result.getData();
                        } else {
                            showToast(result.getMsg());
                        }
                    }
                }));
        addSubscription(disposable);
    }

    /**
     * Index in mGiftDataList of the selected gift. -1 means no gift is selected, so no cell shows
     * the send button until one is tapped.
     */
    private int mGiftPos = -1;

    private void sendGift(GiftData data) {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap<String, Object> map = new CGHashMap<>();
        map.put("id", data.getId());
        // The recipient is the friend id that getGiftData stored when that friend's gift button
        // was tapped.
        map.put("user_id", getUserId());
        Disposable disposable = Api.toSubscribe(apiService.sendGift(map)
                        .map(new Api.HttpResultFunc<>())
                , new BaseObserver<Object>(new SubscriberOnNextListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        showToast("发送成功");
                        // On success, the user-info update event lets other listeners pick up the
                        // changed balance before the gift sheet closes.
                        EventBus.getDefault().post(new ActionEvent<>(ActionEvent.EVENT_USER_INFO_UPDATE));
                        hideGiftDialog(null);
                    }
                }));
        addSubscription(disposable);
    }

    /**
     * 保存接收礼物的好友id
     */
    private String mGiftUserId = null;

    /**
     * Returns the friend id recorded by the last getGiftData call, or null before any gift button
     * has been tapped.
     */
    public String getUserId() {
        return mGiftUserId;
    }

}
