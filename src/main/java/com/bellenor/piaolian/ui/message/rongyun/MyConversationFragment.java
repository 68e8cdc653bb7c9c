/*
 * Extends the chat conversation screen to gate text sending and to add gift and recharge bottom
 * sheets. initFragment reads the partner's targetId and preloads charge options; each send either
 * goes straight to the base class or first passes a chat launch request. An EventBus action opens
 * the gift dialog, whose list is fetched once, cached, and paged 8 per page into 4-column grids.
 * Sending a selected gift compares the user's shell balance, kept current by the UserInfoManager
 * subscription, with its price and either opens the pay dialog or calls sendGift. mGiftPos,
 * mSelectPos and mDataList are shared between the dialogs and their holders.
 */
package com.bellenor.piaolian.ui.message.rongyun;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fennovo.baselibrary.base.ApplicationDelegate;
import com.fennovo.baselibrary.base.BaseActivity;
import com.fennovo.baselibrary.base.entity.BaseResult;
import com.fennovo.baselibrary.common.OnApiResultListener;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.ProgressCancelListener;
import com.fennovo.baselibrary.network.ProgressDialogHandler;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.AndroidUtil;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.GlideUtil;
import com.fennovo.baselibrary.util.UIDevice;
import com.fennovo.baselibrary.widget.GridSpaceItemDecoration;
import com.fennovo.baselibrary.widget.RatioImageView;
import com.fennovo.baselibrary.widget.ViewPagerIndicate;
import com.fennovo.baselibrary.widget.pullrecycler.BaseViewHolder;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.ChargeData;
import com.bellenor.piaolian.entity.ChatLaunchData;
import com.bellenor.piaolian.entity.GiftData;
import com.bellenor.piaolian.entity.PayResultData;
import com.bellenor.piaolian.entity.PiaolianListData;
import com.bellenor.piaolian.entity.UserInfoData;
import com.bellenor.piaolian.ui.home.ChargeFragment;
import com.bellenor.piaolian.ui.home.HomeFragment;
import com.bellenor.piaolian.ui.managerment.UserInfoManager;
import com.bellenor.piaolian.ui.message.RongyunUtil;
import com.bellenor.piaolian.util.PayUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.rong.imkit.fragment.ConversationFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 会话界面。
 */
public class MyConversationFragment extends ConversationFragment implements OnApiResultListener<UserInfoData>, ProgressCancelListener {
    private ProgressDialogHandler mProgressDialogHandler;
    /**
     * Holds every request started through addSubscription; onDestroy clears it.
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment passes itself as the cancel listener, so cancelling the dialog comes back
        // through onCancelProgress.
        mProgressDialogHandler = new ProgressDialogHandler(getActivity(), this, true);

        // User info updates arrive in onNext and keep mUserInfo current; the matching unsubscribe
        // and EventBus unregister happen in onDestroy.
        UserInfoManager.getInstance().subscribe(this);
        mCompositeDisposable = new CompositeDisposable();
        EventBus.getDefault().register(this);
    }

    /**
     * Id of the other party, read from the conversation Uri; used as the chat launch id, as the
     * gift recipient and by getUserId.
     */
    String targetId;

    @Override
    protected void initFragment(Uri uri) {
        super.initFragment(uri);
        // With a null Uri, targetId keeps its previous value, null at first.
        if (uri != null) {
            targetId = uri.getQueryParameter("targetId");
        }
        // Charge options are fetched up front so the pay dialog can list them without a request of
        // its own.
        getChargeData();
    }

    @Override
    public void onSendToggleClick(final View v, final String text) {
        // A static flag on HomeFragment picks the path: when set, the text goes out at once;
        // otherwise the chat launch request must succeed first.
        if (HomeFragment.isGirl) {
            performSuperClick(v, text);
        } else {
            chatLaunch(v, text);
        }
    }

    private void chatLaunch(final View v, final String text) {
        // The message is only sent once the server accepts the chat launch; otherwise the user is sent to recharge
        ApiService api = Api.getInstance().getApiService();
        CGHashMap<String, Object> map = new CGHashMap<>();
        map.put("id", targetId);
        map.put("sponsor_uid", UserInfoManager.getInstance().getUserInfoData().getUser_info().getId());
        map.put("type", "text");
        // The disposable goes to the top activity's subscriptions, not this fragment's, so this
        // fragment's onDestroy does not cancel it.
        Disposable disposable = Api.toSubscribe(api.chatLaunch(map), new BaseObserver<BaseResult<ChatLaunchData>>(new SubscriberOnNextListener<BaseResult<ChatLaunchData>>() {

            @Override
            public void onNext(BaseResult<ChatLaunchData> response) {
                // Only code 0 carrying the insufficient-shells message shows the toast and opens
                // the charge screen; any other code or message drops the text without feedback.
                if (response.getCode() == 1) {
                    performSuperClick(v, text);
                } else if (response.getCode() == 0) {
                    if (TextUtils.equals(response.getMsg(), "贝壳不足")) {
                        Toast.makeText(getActivity(), "贝壳不足，请充值", Toast.LENGTH_SHORT).show();
                        UIDevice.showAdaptiveUI(getActivity(), ChargeFragment.class.getName(), null);
                    }
                }
            }
        }));
        ((BaseActivity)ApplicationDelegate.getInstance().getTopActivity()).addSubscription(disposable);
    }

    /**
     * Gives the anonymous observer a way to reach the base implementation while skipping this
     * override's gate.
     */
    private void performSuperClick(View v, String text) {
        super.onSendToggleClick(v, text);
    }

    /**
     * Called by the progress handler when the user cancels; it only dismisses the dialog and
     * leaves running requests alone.
     */
    @Override
    public void onCancelProgress() {
        dismissProgressDialog();
    }

    /**
     * SHOW_PROGRESS_DIALOG is interpreted by ProgressDialogHandler. Nothing happens before onCreate
     * has built the handler.
     */
    public void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Before onCreate the container is null, so the disposable is not tracked.
     */
    public void addSubscription(Disposable d) {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(d);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserInfoManager.getInstance().unsubscribe(this);
        EventBus.getDefault().unregister(this);
        // clear disposes every tracked request so pending callbacks do not reach the destroyed
        // fragment, and unlike dispose it leaves the container usable.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void onNext(UserInfoData userInfoData) {
        mUserInfo = userInfoData.getUser_info();
    }

    protected UserInfoData.UserInfo mUserInfo;

    private BottomSheetDialog mGiftDialog;
    /**
     * Lets a gift holder ask its adapter to redraw after mGiftPos changes.
     */
    interface OnActionListener {
        void onItemClick(int position);
    }
    /**
     * Every page's holders compare against the fragment-wide mGiftPos, an index within the whole
     * mGiftDataList, so only the chosen gift counts as selected.
     */
    class XGiftViewHolder extends BaseViewHolder {

        public XGiftViewHolder(View itemView, List<GiftData> giftList) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mGiftList = giftList;
        }
        OnActionListener mOnActionListener;
        /**
         * The page's slice of gifts, shared with the adapter that created the holder; positions
         * given to this holder index into the slice, not the full list.
         */
        private List<GiftData> mGiftList = new ArrayList<>();

        RatioImageView mRatioImageView;
        TextView mTitleTv;
        TextView mCountTv;
        TextView mSendTv;
        View mBottomView;

        @Override
        public void onBindViewHolder(int position) {
            mRatioImageView.setRatio(1.0f);
            // Square cell side is the screen width less 56dp, split over 4 columns: a 1080px
            // screen at density 3 gives (1080 - 168) / 4 = 228px.
            int width = AndroidUtil.getScreenWidth(getActivity()) - AndroidUtil.dip2px(getActivity(), 56);
            width =  width / 4;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            mRatioImageView.setLayoutParams(params);

            GiftData data = mGiftList.get(position);
            // Selection compares the gift's index in the full list, so the first cell on page 2
            // (index 8) is selected only when mGiftPos is 8. The selected cell loads its image
            // with only the first two corner flags set, hides its title and shows the send label
            // on a blue bottom strip.
            if (mGiftDataList.indexOf(data) == mGiftPos) {
                GlideUtil.loadWithCorners(getActivity(), data.getImage(), mRatioImageView, 6, true, true, false, false);
                mTitleTv.setVisibility(View.GONE);
                mSendTv.setVisibility(View.VISIBLE);
                mBottomView.setBackground(getResources().getDrawable(R.drawable.bg_blue_bottom_r6));
            } else {
                GlideUtil.loadWithCorners(getActivity(), data.getImage(), mRatioImageView, 6, true, true, true, true);
                mTitleTv.setVisibility(View.VISIBLE);
                mSendTv.setVisibility(View.GONE);
                mBottomView.setBackground(null);
            }
            mTitleTv.setText(data.getName());
            // The price string is parsed as a double, so both "0" and "0.0" show the free label; a
            // non-numeric price throws NumberFormatException.
            if (Double.valueOf(data.getPrice()) == 0) {
                mCountTv.setText("免费");
            } else {
                mCountTv.setText(data.getPrice() + "贝壳");
            }
            // send() reads the gift's index in mGiftDataList and the gift back from these tags,
            // since holders are rebound to other items.
            mBottomView.setTag(R.id.tag_key_1, mGiftDataList.indexOf(data));
            mBottomView.setTag(R.id.tag_key_2, data);
        }

        public void setOnActionListener(OnActionListener onActionListener) {
            mOnActionListener = onActionListener;
        }

        @Override
        public void onItemClick(View v, int position) {
            // Stores the full-list index, not the page position, then the listener redraws this
            // page so the highlight moves.
            mGiftPos = mGiftDataList.indexOf(mGiftList.get(position));
            if (mOnActionListener != null) {
                mOnActionListener.onItemClick(position);
            }
        }

        public void send(View view) {
            // A tap on an unselected cell's bottom only selects it; a tap on the selected one
            // sends. Both values are parsed as doubles: balance 5 against price 10 opens the pay
            // dialog, while an equal balance sends.
            int position =  (int)view.getTag(R.id.tag_key_1);
            if (position == mGiftPos) {
                GiftData giftData = (GiftData) view.getTag(R.id.tag_key_2);
                if (Double.valueOf(mUserInfo.getShell()) < Double.valueOf(giftData.getPrice())) {
                    showPayDialog();
                } else {
                    sendGift(giftData);
                }
            } else {
                // The position here is already a full-list index from the tag; the listener only
                // triggers a redraw.
                mGiftPos = position;
                if (mOnActionListener != null) {
                    mOnActionListener.onItemClick(position);
                }
            }
        }
    }
    /**
     * Index of the selected gift in mGiftDataList; -1 means no gift is selected.
     */
    private int mGiftPos = -1;

    /**
     * Cached after the first successful fetch; while null or empty, the next call requests it
     * again.
     */
    private List<GiftData> mGiftDataList = null;
    public void getGiftData() {
        if (mGiftDataList != null && !mGiftDataList.isEmpty()) {
            showGiftDialog(mGiftDataList);
            return;
        }

        showProgressDialog();
        ApiService api = Api.getInstance().getApiService();
        CGHashMap<String, Object> map = new CGHashMap<>();
        // An empty parameter map is sent; the progress dialog is dismissed in onNext on both the
        // success and error branches.
        addSubscription(Api.toSubscribe(api.getGiftList(map), new BaseObserver<PiaolianListData<GiftData>>(new SubscriberOnNextListener<PiaolianListData<GiftData>>() {

            @Override
            public void onNext(PiaolianListData<GiftData> respBaseListEntity) {
                if (respBaseListEntity.getCode() == 1) {
                    mGiftDataList = respBaseListEntity.getData();
                    showGiftDialog(mGiftDataList);
                } else {
                    showToast(respBaseListEntity.getMsg());
                }
                dismissProgressDialog();
            }
        })));
    }
    /**
     * Builds a new dialog on every call and replaces the previous reference. It returns without
     * showing when the activity is destroyed or finishing, since a dialog cannot be attached to it
     * then.
     */
    public void showGiftDialog(List<GiftData> data) {
        if (getActivity() != null) {
            if (getActivity().isDestroyed() || getActivity().isFinishing()) {
                return;
            }
            mGiftDialog = new BottomSheetDialog(getActivity());
            View view = getLayoutInflater().inflate(R.layout.layout_gift_bottom_sheet, null);
            mGiftDialog.setContentView(view);
            // The bottom sheet puts the content in a parent with its own background; clearing it
            // lets the layout's own shape show. A failed cast is only logged.
            try {
                ((View)view.getParent()).setBackgroundResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ViewPager viewPager = view.findViewById(R.id.view_pager);

            XViewPagerAdapter adapter = new XViewPagerAdapter(getActivity(), data);
            viewPager.setAdapter(adapter);

            // Pager height fits two rows: cell side plus 50dp for title and price, doubled, plus
            // 24dp. With the 228px cell at density 3: (228 + 150) * 2 + 72 = 828px.
            int screenWidth = AndroidUtil.getScreenWidth(getActivity()) - AndroidUtil.dip2px(getActivity(), 56);
            int height = (screenWidth / 4) + AndroidUtil.dip2px(getActivity(), 50);
            height = height * 2 + AndroidUtil.dip2px(getActivity(), 24);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);

            int dp16 = AndroidUtil.dip2px(getActivity(), 16);
            params.setMargins(dp16, dp16, dp16, dp16);
            viewPager.setLayoutParams(params);

            ViewPagerIndicate pageIndicator = view.findViewById(R.id.viewpager_indicate);
            pageIndicator.init(viewPager);

            mGiftDialog.show();
        }
    }
    /**
     * Drops the reference after dismissing, so a second call does nothing.
     */
    public void hideGiftDialog(View v) {
        if (mGiftDialog != null && mGiftDialog.isShowing()) {
            mGiftDialog.hide();
            mGiftDialog.dismiss();
            mGiftDialog = null;
        }
    }
    class XViewPagerAdapter extends PagerAdapter {
        private List<View> mViewList = new ArrayList<>();

        public XViewPagerAdapter(Context context, List<GiftData> data) {
            // Splits gifts into pages of 8 (2 rows of 4). For 19 gifts, ceil(19 / 8.0) = 3 pages
            // holding 8, 8 and 3; dividing by 8.0 keeps the fraction so the partial page counts.
            // An empty list gives 0 pages.
            int pages = (int) Math.ceil(data.size() / 8.0);

            for (int i = 0; i < pages; i++) {
                View view = View.inflate(context, R.layout.layout_gift_list, null);
                mViewList.add(view);
                XGiftItemAdapter adapter = new XGiftItemAdapter();

                // The page layout's root must itself be a RecyclerView, or this cast throws.
                RecyclerView recyclerView = (RecyclerView)view;
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                GridSpaceItemDecoration spaceItemDecoration = new GridSpaceItemDecoration(AndroidUtil.dip2px(getActivity(), 8), 4);
                recyclerView.addItemDecoration(spaceItemDecoration);
                List<GiftData> list = new ArrayList<>();
                // The last page takes whatever remains, so subList never runs past the end when
                // the count is not a multiple of 8.
                if (i == pages - 1) {
                    list.addAll(data.subList(i * 8, data.size()));
                } else {
                    list.addAll(data.subList(i * 8, i * 8 + 8));
                }
                adapter.setGiftList(list);
                recyclerView.setAdapter(adapter);
            }
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * All page views are built in the constructor; instantiate and destroy only attach and
         * detach them, so a page keeps its scroll and selection state.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }
    }
    /**
     * One adapter per page; each holder shares this page's slice, and a selection change redraws
     * only this page.
     */
    class XGiftItemAdapter extends RecyclerView.Adapter<XGiftViewHolder> {
        private List<GiftData> mGiftList = new ArrayList<>();
        public void setGiftList(List<GiftData> giftList) {
            mGiftList = giftList;
        }

        @Override
        public XGiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, parent, false);
            XGiftViewHolder viewHolder = new XGiftViewHolder(layout, mGiftList);
            viewHolder.setOnActionListener(new OnActionListener() {
                @Override
                public void onItemClick(int position) {
                    XGiftItemAdapter.this.notifyDataSetChanged();
                }
            });
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(XGiftViewHolder holder, int position) {
            holder.onBindViewHolder(position);
        }

        @Override
        public int getItemCount() {
            return mGiftList.size();
        }
    }

    /**
     * Expects mUserInfo to be set. Both pay buttons charge for the option at mSelectPos once the
     * charge options have loaded.
     */
    public void showPayDialog() {
        // A new dialog and adapter are made per call; mItemAdapter is replaced so row clicks
        // redraw the list in the current dialog.
        mPayDialog = new BottomSheetDialog(getActivity());
        View view = getLayoutInflater().inflate(R.layout.layout_pay_bottom_sheet, null);
        mPayDialog.setContentView(view);
        try {
            ((View)view.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView)view.findViewById(R.id.tv_shell_s)).setText("" + mUserInfo.getShell());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        GridSpaceItemDecoration spaceItemDecoration = new GridSpaceItemDecoration(AndroidUtil.dip2px(getActivity(), 8), 3);
        recyclerView.addItemDecoration(spaceItemDecoration);
        mItemAdapter = new XItemAdapter();
        recyclerView.setAdapter(mItemAdapter);

        view.findViewById(R.id.tv_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to charge while no options have arrived.
                if (mSelectPos >= mDataList.size()) {
                    return;
                }
                ChargeData data = mDataList.get(mSelectPos);
                // Type 1 selects Alipay, both in the server request and in recharge's callback.
                recharge(data.getShell(), 1);
            }
        });
        view.findViewById(R.id.tv_weixinpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSelectPos >= mDataList.size()) {
                    return;
                }
                ChargeData data = mDataList.get(mSelectPos);
                // Type 2 selects WeChat Pay.
                recharge(data.getShell(), 2);
            }
        });
        mPayDialog.show();
    }
    /**
     * Drops the reference after dismissing, so a second call does nothing.
     */
    public void hidePayDialog(View v) {
        if (mPayDialog != null && mPayDialog.isShowing()) {
            mPayDialog.hide();
            mPayDialog.dismiss();
            mPayDialog = null;
        }
    }

    private BottomSheetDialog mPayDialog;
    private XItemAdapter mItemAdapter;
    /**
     * Index into mDataList of the chosen charge option; starts at the first option and is kept
     * across dialogs.
     */
    private int mSelectPos = 0;
    /**
     * Empty until getChargeData succeeds; replaced only when the response code is 1.
     */
    private List<ChargeData> mDataList = new ArrayList<>();
    class XItemAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charge, parent, false);
            return new ViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.onBindViewHolder(position);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }
    class ViewHolder extends BaseViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        TextView mTitleTv;
        TextView mInfoTv;

        @Override
        public void onBindViewHolder(int position) {
            // Highlighting relies on the row's selected state, so the layout's selector drawables
            // show the choice.
            if (mSelectPos == position) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
            ChargeData data = mDataList.get(position);
            mTitleTv.setText(data.getShell());
            mInfoTv.setText(data.getMoney() + "元");
        }

        @Override
        public void onItemClick(View v, int position) {
            // Stores the row and redraws the whole list so the previous selection clears.
            mSelectPos = position;
            mItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests a payment order for the shell amount and passes the response to the matching
     * payment helper; onEvent reacts only to the WeChat success action.
     */
    private void recharge(String shell, final int type) {
        ApiService api = Api.getInstance().getApiService();
        CGHashMap<String, Object> map = new CGHashMap<>();
        map.put("shell", shell);
        map.put("type", type);

        addSubscription(Api.toSubscribe(api.doPay(map).map(new Api.HttpResultFunc<PayResultData>()), new BaseObserver<PayResultData>(new SubscriberOnNextListener<PayResultData>() {

            @Override
            public void onNext(PayResultData payData) {
                if (type == 1) {
                    PayUtils.payByAlipay(getActivity(), payData.getAlipay_res());
                } else if (type == 2) {
                    PayUtils.payByWechat(payData.getWechat_res());
                }
            }
        })));
    }

    /**
     * EventBus delivers here while the fragment is registered, between onCreate and onDestroy. The
     * gift action opens the gift dialog, loading the list first when it is not cached.
     */
    @Subscribe
    public void onEvent(ActionEvent event) {
        if (event != null) {
            if (event.getAction() == ActionEvent.EVENT_WECHAT_PAY_SUCCESS) {
                onPaySuccess();
            } else if (event.getAction() == ActionEvent.EVENT_LIAOTIAN_GIFT) {
                getGiftData();
            }
        }
    }

    /**
     * Posts a user info update so listeners can refresh the balance, then closes the pay dialog.
     */
    private void onPaySuccess() {
        showToast("充值成功");
        EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_USER_INFO_UPDATE));
        hidePayDialog(null);
    }

    /**
     * On success it also sends a chat message naming the sender and the title argument, posts
     * events so other screens refresh, and closes the gift dialog.
     */
    private void sendGift(GiftData data) {
        ApiService api = Api.getInstance().getApiService();
        CGHashMap<String, Object> map = new CGHashMap<>();
        map.put("id", data.getId());
        map.put("user_id", getUserId());

        addSubscription(Api.toSubscribe(api.sendGift(map).map(new Api.HttpResultFunc<Object>()), new BaseObserver<Object>(new SubscriberOnNextListener<Object>() {

            @Override
            public void onNext(Object response) {
                showToast("发送成功");
                // Requires the fragment arguments to carry a title string.
                RongyunUtil.sendMessage(getUserId(), mUserInfo.getRealname() + "成功送达" + getArguments().getString("title") + "礼物");
                EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_SEND_GIFT_SUCCESS_FROM_CHAT));
                EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_USER_INFO_UPDATE));
                hideGiftDialog(null);
            }
        })));
    }

    /**
     * The other party's user id is the conversation's targetId.
     */
    public String getUserId() {
        return targetId;
    }

    /**
     * Runs once from initFragment; on failure it shows the server message and leaves the list
     * empty, so both pay buttons return early.
     */
    private void getChargeData() {
        ApiService api = Api.getInstance().getApiService();

        addSubscription(Api.toSubscribe(api.getChargeGive(), new BaseObserver<PiaolianListData<ChargeData>>(new SubscriberOnNextListener<PiaolianListData<ChargeData>>() {

            @Override
            public void onNext(PiaolianListData<ChargeData> respBaseListEntity) {
                if (respBaseListEntity.getCode() == 1) {
                    mDataList = respBaseListEntity.getData();
                } else {
                    showToast(respBaseListEntity.getMsg());
                }
            }
        })));
    }
}
