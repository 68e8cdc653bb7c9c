/*
 * Lets the user pick a gift from a bottom sheet and send it, and top up the shell balance from a
 * second sheet when a gift costs more than they hold. initData loads the charge packages and
 * subscribes to user-info updates, which fill mUserInfo. A click on the gift entry loads the gift
 * list once and splits it, eight per page, into a ViewPager of four-column grids. Gift selection
 * is shared across pages through mGiftPos, an index into the full list; tapping the selected
 * gift's bottom again either sends it or opens the pay sheet. Payment results go to Alipay or
 * WeChat, and success closes the matching sheet and posts a user-info update.
 */
package com.bellenor.piaolian.ui.pingzi;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovo.baselibrary.base.BaseFragment;
import com.fennovo.baselibrary.common.OnApiResultListener;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.event.IEventBus;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.AndroidUtil;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.GlideUtil;
import com.fennovo.baselibrary.widget.GridSpaceItemDecoration;
import com.fennovo.baselibrary.widget.RatioImageView;
import com.fennovo.baselibrary.widget.ViewPagerIndicate;
import com.fennovo.baselibrary.widget.pullrecycler.BaseViewHolder;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.ChargeData;
import com.bellenor.piaolian.entity.GiftData;
import com.bellenor.piaolian.entity.PayResultData;
import com.bellenor.piaolian.entity.PiaolianListData;
import com.bellenor.piaolian.entity.UserInfoData;
import com.bellenor.piaolian.ui.managerment.UserInfoManager;
import com.bellenor.piaolian.util.PayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseSendGiftFragment extends BaseFragment implements OnApiResultListener<UserInfoData>, IEventBus {

    /**
     * Set from each UserInfoManager update; the pay sheet shows its shell balance and send()
     * compares that balance with the gift price.
     */
    protected UserInfoData.UserInfo mUserInfo;
    /**
     * Each show call builds a new dialog into these fields; the matching hide method dismisses it
     * and clears the field.
     */
    private BottomSheetDialog mGiftDialog;
    private BottomSheetDialog mPayDialog;

    /**
     * Index into mDataList of the package highlighted in the pay sheet; it starts at 0, so the
     * first package is preselected.
     */
    private int mSelectPos = 0;
    private XItemAdapter mItemAdapter;
    /**
     * Empty until getChargeData succeeds, when the server's list replaces it.
     */
    private List<ChargeData> mDataList = new ArrayList<>();

    /**
     * Index of the highlighted gift within mGiftDataList, the whole list that the pages split;
     * -1 means nothing is highlighted.
     */
    private int mGiftPos = -1;
    /**
     * Cached after the first successful load, so later opens skip the request; null until then.
     */
    private List<GiftData> mGiftDataList = null;

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initData() {
        super.initData();
        // Charge packages are requested before the pay sheet can be opened, and the subscription
        // keeps mUserInfo current until onDestroyView removes it.
        getChargeData();
        UserInfoManager.getInstance().subscribe(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserInfoManager.getInstance().unsubscribe(this);
    }

    @Override
    public void onNext(UserInfoData object) {
        mUserInfo = object.getUser_info();
    }

    /**
     * Does nothing when canSendGift returns false. While the cache is null or empty, it shows a
     * progress dialog and fetches the list. Code 1 caches the list and opens the sheet, and any
     * other code shows the server message. The progress dialog is dismissed in both cases.
     */
    public void getGiftData() {
        if (canSendGift()) {
            if (mGiftDataList == null || mGiftDataList.isEmpty()) {
                showProgressDialog();
                // The request carries an empty parameter map.
                addSubscription(Api.toSubscribe(((ApiService) Api.getInstance().getApiService()).getGiftList(new CGHashMap<String, Object>()), new BaseObserver<>(new SubscriberOnNextListener<PiaolianListData<GiftData>>() {
                    @Override
                    public void onNext(PiaolianListData<GiftData> object) {
                        if (object.getCode() == 1) {
                            mGiftDataList = object.getData();
                            showGiftDialog(mGiftDataList);
                        } else {
                            showToast(object.getMsg());
                        }
                        dismissProgressDialog();
                    }
                })));
            } else {
                showGiftDialog(mGiftDataList);
            }
        }
    }

    public void showGiftDialog(List<GiftData> dataList) {
        mGiftDialog = new BottomSheetDialog(getActivity());
        View sheetView = getLayoutInflater().inflate(R.layout.layout_gift_bottom_sheet, null);
        mGiftDialog.setContentView(sheetView);
        // After setContentView the sheet's parent is the dialog's container, and its background is
        // cleared so the inflated layout's own background shows; a failure is only logged and the
        // dialog still opens.
        try {
            ((View) sheetView.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewPager viewPager = sheetView.findViewById(R.id.view_pager);
        viewPager.setAdapter(new XViewPagerAdapter(getActivity(), dataList));
        // Cell width uses the same formula as XGiftViewHolder: a quarter of the screen after 56
        // dip. The pager fits two rows, each the square image plus 50 dip, plus 24 dip. Example: a
        // 1080 px screen where dip2px gives 168, 150 and 72 yields width 228, height 378 and
        // totalHeight 828.
        int width = (AndroidUtil.getScreenWidth(getActivity()) - AndroidUtil.dip2px(getActivity(), 56)) / 4;
        int height = width + AndroidUtil.dip2px(getActivity(), 50);
        int totalHeight = height * 2 + AndroidUtil.dip2px(getActivity(), 24);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);

        int padding = AndroidUtil.dip2px(getActivity(), 16);
        params.setMargins(padding, padding, padding, padding);
        viewPager.setLayoutParams(params);

        ((ViewPagerIndicate) sheetView.findViewById(R.id.viewpager_indicate)).init(viewPager);
        mGiftDialog.show();
    }

    /**
     * Acts only while the dialog is showing; clearing the field drops the dismissed dialog.
     */
    public void hideGiftDialog(View v) {
        if (mGiftDialog != null && mGiftDialog.isShowing()) {
            mGiftDialog.hide();
            mGiftDialog.dismiss();
            mGiftDialog = null;
        }
    }

    public void showPayDialog() {
        mPayDialog = new BottomSheetDialog(getActivity());
        View sheetView = getLayoutInflater().inflate(R.layout.layout_pay_bottom_sheet, null);
        mPayDialog.setContentView(sheetView);

        try {
            ((View) sheetView.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Needs mUserInfo to have arrived from UserInfoManager before the sheet opens.
        TextView shellTv = sheetView.findViewById(R.id.tv_shell_s);
        shellTv.setText(mUserInfo.getShell() + "");
        RecyclerView recyclerView = sheetView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(AndroidUtil.dip2px(getActivity(), 8), 3));
        // The adapter reads mDataList and mSelectPos directly, so packages loaded in initData show
        // in this three-column grid.
        mItemAdapter = new XItemAdapter();
        recyclerView.setAdapter(mItemAdapter);

        //支付宝
        sheetView.findViewById(R.id.tv_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Charges for the package at mSelectPos. Type 1 is Alipay, 2 is WeChat. Nothing
                // to charge while no packages have arrived.
                if (mSelectPos >= mDataList.size()) {
                    return;
                }
                ChargeData data = mDataList.get(mSelectPos);
                recharge(data.getShell(), 1);
            }
        });
        //微信
        sheetView.findViewById(R.id.tv_weixinpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectPos >= mDataList.size()) {
                    return;
                }
                ChargeData data = mDataList.get(mSelectPos);
                recharge(data.getShell(), 2);
            }
        });
        mPayDialog.show();
    }

    public void hidePayDialog(View v) {
        if (mPayDialog != null && mPayDialog.isShowing()) {
            mPayDialog.hide();
            mPayDialog.dismiss();
            mPayDialog = null;
        }
    }

    /**
     * Sends the package's shell amount and the payment type. HttpResultFunc maps the response to
     * PayResultData, and onNext passes its Alipay part or its WeChat part to PayUtils, chosen by
     * type.
     */
    private void recharge(String shell, final int type) {
        ApiService service = Api.getInstance().getApiService();
        CGHashMap<String, Object> hashMap = new CGHashMap<>();
        hashMap.put("shell", shell);
        hashMap.put("type", type);
        addSubscription(Api.toSubscribe(service.doPay(hashMap).map(new Api.HttpResultFunc<PayResultData>()), new BaseObserver<>(new SubscriberOnNextListener<PayResultData>() {
            @Override
            public void onNext(PayResultData object) {
                if (type == 1) { //支付宝
                    PayUtils.payByAlipay(getActivity(), object.getAlipay_res());
                } else if (type == 2) { //微信
                    PayUtils.payByWechat(object.getWechat_res());
                }
            }
        })));
    }

    /**
     * Only the WeChat pay-success action is handled here; null events and other actions return at
     * once.
     */
    @Subscribe
    public void onEvent(ActionEvent event) {
        if (event == null) {
            return;
        }
        if (event.getAction() == ActionEvent.EVENT_WECHAT_PAY_SUCCESS) {
            onPaySuccess();
        }
    }

    /**
     * Posts EVENT_USER_INFO_UPDATE after a top-up, then closes the pay sheet.
     */
    private void onPaySuccess() {
        showToast("充值成功");
        EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_USER_INFO_UPDATE));
        hidePayDialog(null);
    }

    /**
     * Posts the gift id with the recipient from getUserId. On success it posts the send-success
     * and user-info-update events and closes the gift sheet. mGiftPos keeps its value, so the same
     * gift is highlighted when the sheet opens again.
     */
    private void sendGift(GiftData data) {
        ApiService service = Api.getInstance().getApiService();
        CGHashMap<String, Object> hashMap = new CGHashMap<>();
        hashMap.put("id", data.getId());
        hashMap.put("user_id", getUserId());
        addSubscription(Api.toSubscribe(service.sendGift(hashMap).map(new Api.HttpResultFunc<Object>()), new BaseObserver<Object>(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object object) {
                showToast("发送成功");
                EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_SEND_GIFT_SUCCESS));
                EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_USER_INFO_UPDATE));
                hideGiftDialog(null);
            }
        })));
    }

    /**
     * sendGift posts whatever this returns as user_id.
     */
    public String getUserId() {
        return "";
    }

    private void getChargeData() {
        addSubscription(Api.toSubscribe(((ApiService) Api.getInstance().getApiService()).getChargeGive(), new BaseObserver<>(new SubscriberOnNextListener<PiaolianListData<ChargeData>>() {
            @Override
            public void onNext(PiaolianListData<ChargeData> object) {
                if (object.getCode() == 1) {
                    // XItemAdapter reads this field on each call, so a pay sheet opened after this
                    // sees the new packages.
                    mDataList = object.getData();
                } else {
                    showToast(object.getMsg());
                }
            }
        })));
    }

    /**
     * getGiftData opens nothing while this returns false.
     */
    protected boolean canSendGift() {
        return true;
    }

    class XItemAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charge, parent, false);
            return new ViewHolder(view);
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
        TextView mTitleTv;
        TextView mInfoTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Only the row at mSelectPos is marked selected, so rebinding also clears the mark
            // from the previous row.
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
        public void onItemClick(View view, int position) {
            // Rebinds every row so the selected state moves from the old package to the new one.
            mSelectPos = position;
            mItemAdapter.notifyDataSetChanged();
        }
    }

    class XViewPagerAdapter extends PagerAdapter {

        private List<View> mViewList = new ArrayList<>();

        /**
         * The last page holds the remainder. Example: 19 gifts give ceil(19/8.0) = 3 pages,
         * holding indices 0–7, 8–15 and 16–18. An empty list gives no pages.
         */
        public XViewPagerAdapter(Context context, List<GiftData> dataList) {
            // 8 gifts per page
            int totalPage = (int) Math.ceil(dataList.size() / 8.0);
            for (int i = 0; i < totalPage; i++) {
                RecyclerView recyclerView = (RecyclerView) View.inflate(context, R.layout.layout_gift_list, null);
                mViewList.add(recyclerView);

                // Four columns of eight gifts make two rows, which matches the pager height set in
                // showGiftDialog.
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                recyclerView.addItemDecoration(new GridSpaceItemDecoration(AndroidUtil.dip2px(getActivity(), 8), 4));
                XGiftItemAdapter adapter = new XGiftItemAdapter();
                List<GiftData> child = new ArrayList<>();
                // On the last page i*8+8 can pass the list's end, so this page takes the rest;
                // addAll copies the elements into child.
                if (i == totalPage - 1) {
                    child.addAll(dataList.subList(i * 8, dataList.size()));
                } else {
                    int start = i * 8;
                    int end = i * 8 + 8;
                    child.addAll(dataList.subList(start, end));
                }
                // The list is set before setAdapter, so every holder the page creates gets this
                // page's list.
                adapter.setGiftList(child);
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
         * Pages are built once in the constructor. Instantiating a page only attaches its stored
         * view and destroying it only detaches it, and isViewFromObject compares by identity.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }
    }

    class XGiftItemAdapter extends RecyclerView.Adapter<XGiftViewHolder> {
        private List<GiftData> mGiftList = new ArrayList<>();

        public void setGiftList(List<GiftData> dataList) {
            mGiftList = dataList;
        }

        @Override
        public XGiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, parent, false);
            // The holder keeps this page's list to turn its position into a gift, and its listener
            // rebinds the whole page so highlight changes show.
            XGiftViewHolder holder = new XGiftViewHolder(view, mGiftList);
            holder.setOnActionListener(new OnActionListener() {
                @Override
                public void onItemClick(int position) {
                    XGiftItemAdapter.this.notifyDataSetChanged();
                }
            });
            return holder;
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

    class XGiftViewHolder extends BaseViewHolder {
        RatioImageView mRatioImageView;
        TextView mTitleTv;
        TextView mCountTv;
        TextView mSendTv;
        View mBottomView;

        private List<GiftData> mGiftList = new ArrayList<>();

        public XGiftViewHolder(View itemView, List<GiftData> dataList) {
            super(itemView);
            ButterKnife.bind(itemView);
            mGiftList = dataList;
        }

        @Override
        public void onBindViewHolder(int position) {
            // The image is forced square at the cell width that showGiftDialog used to size the
            // pager.
            mRatioImageView.setRatio(1);
            int width = (AndroidUtil.getScreenWidth(getActivity()) - AndroidUtil.dip2px(getActivity(), 56)) / 4;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
            mRatioImageView.setLayoutParams(layoutParams);

            GiftData data = mGiftList.get(position);
            // Positions here are page-local, so the gift is looked up in mGiftDataList before it
            // is compared with mGiftPos. indexOf matches by equals and returns the first match.
            // The highlighted cell hides the name, shows the send label and gets the blue bottom
            // background. The two image loads differ only in their last two flags.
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
            // getPrice must parse as a number, here and in send(); a value of 0 shows the free
            // label, and any other value is shown with the shell unit.
            if (Double.valueOf(data.getPrice()) == 0) { //免费
                mCountTv.setText("免费");
            } else {
                mCountTv.setText(data.getPrice() + "贝壳");
            }
            // The tags carry the gift and its index in the whole list to send(), which receives
            // only the clicked view.
            mBottomView.setTag(R.id.tag_key_1, mGiftDataList.indexOf(data));
            mBottomView.setTag(R.id.tag_key_2, data);
        }

        @Override
        public void onItemClick(View view, int position) {
            // The page position becomes an index into the full list before it is stored, then the
            // page is asked to rebind.
            mGiftPos = mGiftDataList.indexOf(mGiftList.get(position));
            if (mOnActionListener != null) {
                mOnActionListener.onItemClick(position);
            }
        }

        private OnActionListener mOnActionListener;

        public void setOnActionListener(OnActionListener listener) {
            mOnActionListener = listener;
        }

        /**
         * The first tap on an unselected gift only selects it, like onItemClick. A tap on the
         * selected gift compares the balance with the price. Example: shell "30" and price "50"
         * open the pay sheet, while shell "60" sends the gift.
         */
        public void send(View view) {
            int position = (int) view.getTag(R.id.tag_key_1);
            if (position == mGiftPos) {
                GiftData data = (GiftData) view.getTag(R.id.tag_key_2);
                if (Double.valueOf(mUserInfo.getShell()) < Double.valueOf(data.getPrice())) {
                    showPayDialog();
                } else {
                    sendGift(data);
                }
            } else {
                mGiftPos = position;
                if (mOnActionListener != null) {
                    mOnActionListener.onItemClick(position);
                }
            }
        }
    }

    /**
     * A gift holder uses this to ask its page adapter to rebind; the adapter shown ignores the
     * position it is given.
     */
    interface OnActionListener {
        void onItemClick(int position);
    }
}
