/*
 * Shows the user's shell balance and a three-column grid of recharge packages, and starts a
 * payment for the chosen one. initData subscribes to UserInfoManager, which pushes balance updates
 * into onNext, and loads the package list. Tapping a tile moves mSelectPos. A pay button then
 * sends that package's shell value with a pay type and hands the answer to PayUtils. When the
 * success action reaches onEvent, it shows a toast and asks other parts to refresh. The
 * UserInfoManager subscription is dropped in onDestroyView.
 */
package com.bellenor.piaolian.ui.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovo.baselibrary.base.BaseFragment;
import com.fennovo.baselibrary.common.OnApiResultListener;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.event.IEventBus;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.AndroidUtil;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.widget.GridSpaceItemDecoration;
import com.fennovo.baselibrary.widget.pullrecycler.BaseViewHolder;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.ChargeData;
import com.bellenor.piaolian.entity.PayResultData;
import com.bellenor.piaolian.entity.PiaolianListData;
import com.bellenor.piaolian.entity.UserInfoData;
import com.bellenor.piaolian.ui.managerment.UserInfoManager;
import com.bellenor.piaolian.util.PayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 充值贝壳: the shell balance, a grid of recharge packages and the two pay buttons. A paid result
 * closes the screen.
 */
public class ChargeFragment extends BaseFragment implements OnApiResultListener<UserInfoData>, IEventBus {

    /**
     * Both views are filled by ChargeFragment_ViewBinding, whose unbind sets them back to null, so
     * onNext checks mShellTv before use.
     */
    TextView mShellTv;
    RecyclerView mRecyclerView;

    /**
     * Index into mDataList of the chosen package; both pay buttons read it.
     */
    private int mSelectPos = 0;
    private XItemAdapter mItemAdapter;
    /**
     * Replaced wholesale by each successful load rather than appended to. It starts empty, so the
     * grid shows no tiles and recharge returns early until the list arrives.
     */
    private List<ChargeData> mDataList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_charge;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setToolbarTitleText("充值贝壳");
        // Three recharge packages per row, as in the pay sheets.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // 8dp of spacing is converted to pixels for the same 3 columns as the layout manager. The
        // two column counts must change together.
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(AndroidUtil.dip2px(getActivity(), 8), 3));
        mItemAdapter = new XItemAdapter();
        mRecyclerView.setAdapter(mItemAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Subscribing first shows a cached balance at once. Otherwise UserInfoManager starts a
        // load and calls onNext when it returns.
        UserInfoManager.getInstance().subscribe(this);
        getChargeData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the singleton manager keeps a reference to this fragment and keeps calling
        // onNext after its views are gone.
        UserInfoManager.getInstance().unsubscribe(this);
    }

    @Override
    public void onNext(UserInfoData data) {
        if (mShellTv != null) {
            // The "" + form turns the shell value into a String whatever its type, so setText
            // takes it as text.
            mShellTv.setText("" + data.getUser_info().getShell());
        }
    }

    private void getChargeData() {
        addSubscription(Api.toSubscribe(((ApiService) Api.getInstance().getApiService()).getChargeGive(), new BaseObserver<>(new SubscriberOnNextListener<PiaolianListData<ChargeData>>() {
            @Override
            public void onNext(PiaolianListData<ChargeData> object) {
                // Code 1 marks success. Any other code shows the server's message and leaves the
                // old list and selection as they were.
                if (object.getCode() == 1) {
                    mDataList = object.getData();
                    // The new list may differ from the old one, so an old index could mark a
                    // different package or none. Resetting selects the first tile.
                    mSelectPos = 0;
                    mItemAdapter.notifyDataSetChanged();
                } else {
                    showToast(object.getMsg());
                }
            }
        })));
    }

    public void alipay() {
        recharge(1);
    }

    public void weixinPay() {
        recharge(2);
    }

    /**
     * Orders the package at mSelectPos. type 1 is Alipay and 2 WeChat; the same value picks the
     * part of the answer handed to PayUtils.
     */
    private void recharge(final int type) {
        // Nothing to order before the packages have arrived.
        if (mSelectPos >= mDataList.size()) {
            return;
        }
        ApiService service = Api.getInstance().getApiService();
        CGHashMap<String, Object> hashMap = new CGHashMap<>();
        // Only the package's shell value and the pay type are sent. For example, with the second
        // tile chosen, mSelectPos is 1 and mDataList.get(1).getShell() goes out.
        hashMap.put("shell", mDataList.get(mSelectPos).getShell());
        hashMap.put("type", type);
        // HttpResultFunc unwraps the reply into a PayResultData before onNext sees it.
        addSubscription(Api.toSubscribe(service.doPay(hashMap).map(new Api.HttpResultFunc<PayResultData>()), new BaseObserver<>(new SubscriberOnNextListener<PayResultData>() {
            @Override
            public void onNext(PayResultData object) {
                // type is final so this anonymous observer can capture it.
                if (type == 1) { //支付宝
                    PayUtils.payByAlipay(getActivity(), object.getAlipay_res());
                } else if (type == 2) { //微信
                    PayUtils.payByWechat(object.getWechat_res());
                }
            }
        })));
    }

    /**
     * PayUtils posts EVENT_WECHAT_PAY_SUCCESS for a paid result of either kind.
     */
    @Subscribe
    public void onEvent(ActionEvent event) {
        // A null event is ignored, and any other action falls through untouched.
        if (event == null) {
            return;
        }
        if (event.getAction() == ActionEvent.EVENT_WECHAT_PAY_SUCCESS) {
            showToast("充值成功");
            // UserInfoManager reloads on this and pushes the new balance to every subscriber, this
            // fragment included until its view is destroyed.
            EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_USER_INFO_UPDATE));
            // MyShellFragment reloads its recharge records on this.
            EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_CHARGE_SUCCESS));
            getActivity().finish();
        }
    }

    /**
     * Draws one tile per entry of mDataList and reads the field on every call. Replacing the list
     * and calling notifyDataSetChanged is therefore enough to refresh it.
     */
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

    /**
     * Inner, not static, so it reads the fragment's mDataList and mSelectPos. Its two views are
     * set by ChargeFragment$ViewHolder_ViewBinding.
     */
    class ViewHolder extends BaseViewHolder {
        TextView mTitleTv;
        TextView mInfoTv;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            // setSelected is recomputed on every bind, so exactly the tile at mSelectPos is
            // marked.
            itemView.setSelected(mSelectPos == position);
            ChargeData data = mDataList.get(position);
            mTitleTv.setText(data.getShell());
            // For example, a package with money 30 reads "30元".
            mInfoTv.setText(data.getMoney() + "元");
        }

        @Override
        public void onItemClick(View view, int position) {
            // recharge reads this index when a pay button is tapped, so the order is always for
            // the last tile tapped.
            mSelectPos = position;
            // Rebinds every tile so the previous selection is cleared.
            mItemAdapter.notifyDataSetChanged();
        }
    }
}
