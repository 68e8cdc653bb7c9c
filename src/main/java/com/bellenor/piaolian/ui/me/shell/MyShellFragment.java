/*
 * Shows the user's shell balance in a header above a paged list of recharge records, with a button
 * that opens the charge screen. The balance comes from UserInfoManager: the fragment subscribes in
 * initData, unsubscribes in onDestroyView, and receives updates through onNext. Records are
 * requested page by page. After a charge-success event arrives on the event bus, the whole list is
 * reloaded.
 */
package com.bellenor.piaolian.ui.me.shell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseListFragment;
import com.fennovo.baselibrary.base.entity.BaseListResult;
import com.fennovo.baselibrary.common.OnApiResultListener;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.event.IEventBus;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.ProgressObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.UIDevice;
import com.fennovo.baselibrary.widget.pullrecycler.BaseViewHolder;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.BalanceData;
import com.bellenor.piaolian.entity.UserInfoData;
import com.bellenor.piaolian.ui.home.ChargeFragment;
import com.bellenor.piaolian.ui.managerment.UserInfoManager;

import org.greenrobot.eventbus.Subscribe;

public class MyShellFragment extends BaseListFragment<BalanceData> implements OnApiResultListener<UserInfoData>,IEventBus{
    /**
     * Set when the header is inflated and null until then, which is why onNext checks it.
     */
    TextView mMoneyTv;
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setToolbarTitleText("贝壳数");
        addViewStub();
    }

    private void addViewStub() {
        // Because a root is given, the layout is attached to mHeaderView and the returned view is
        // mHeaderView itself, so the lookups below search only the header; the rows can reuse
        // tv_shell without clashing.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_shell, mHeaderView);
        mHeaderView.setVisibility(View.VISIBLE);
        mMoneyTv = view.findViewById(R.id.tv_shell);
        view.findViewById(R.id.tv_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIDevice.showAdaptiveUI(getActivity(),ChargeFragment.class.getName(),null);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Paired with the unsubscribe in onDestroyView.
        UserInfoManager.getInstance().subscribe(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserInfoManager.getInstance().unsubscribe(this);
    }

    @Override
    public void onNext(UserInfoData userInfoData) {
        if (mMoneyTv!=null){
            // Concatenating with an empty string turns the balance into text, whatever its type.
            mMoneyTv.setText(""+userInfoData.getUser_info().getShell());
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charge_record, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Not static, so it reads the enclosing fragment's mDataList directly.
     */
    class ViewHolder extends BaseViewHolder{
        @BindView(R.id.tv_type)
        TextView mTypeTv;
        @BindView(R.id.tv_time)
        TextView mTimeTv;
        @BindView(R.id.tv_price)
        TextView mPriceTv;
        @BindView(R.id.tv_shell)
        TextView mShellTv;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            itemView.setTag(R.id.tag_key_pos, position);
            BalanceData balanceData = mDataList.get(position);
            mTypeTv.setText(balanceData.getInfo());
            mTimeTv.setText(balanceData.getCreated_at());
            // Prefixes the price with the yuan sign; e.g. a price of 30 shows as ¥30.
            mPriceTv.setText("¥"+balanceData.getPrice());
            mShellTv.setText(balanceData.getShell());
        }

        @Override
        public void onItemClick(View view, int position) {

        }
    }

    @Override
    protected void requestData() {
        getData();
    }

    private void getData() {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap<String, Object> map = new CGHashMap<>();
        map.put("page", mPageIndex);
        map.put("limit", AppDefs.LIST_SIZE);
        // The response is mapped through Api.HttpResultFunc before the observer sees it, so onNext
        // receives a BaseListResult rather than the raw reply.
        addSubscription(Api.toSubscribe(apiService.getRechargeLogs(map).map(new Api.HttpResultFunc<BaseListResult<BalanceData>>()),
                new ProgressObserver<BaseListResult<BalanceData>>(new SubscriberOnNextListener<BaseListResult<BalanceData>>(){
            @Override
            public void onNext(BaseListResult<BalanceData> balanceDataBaseResultList) {
                // More pages remain while current_page is below last_page: page 2 of 3 gives true,
                // and page 3 of 3 gives false.
                setListData(balanceDataBaseResultList.getList(),balanceDataBaseResultList.getCurrent_page() < balanceDataBaseResultList.getLast_page());
            }
        })));
    }

    @Subscribe
    public void onEvent(ActionEvent event) {
        if (event!=null){
            // Only a successful charge reloads the list; other actions are ignored.
            if(event.getAction() == ActionEvent.EVENT_CHARGE_SUCCESS){
                refreshData();
            }
        }
    }
}
