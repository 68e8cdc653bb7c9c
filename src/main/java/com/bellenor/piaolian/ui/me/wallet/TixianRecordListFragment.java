/*
 * Shows the user's withdrawal log as a paged list built on BaseListFragment. requestData sends the
 * current page index with a fixed page size, then passes the reply's rows and a more-pages flag to
 * setListData. ListViewHolder renders each row from the inherited mDataList.
 */
package com.bellenor.piaolian.ui.me.wallet;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseListFragment;
import com.fennovo.baselibrary.base.entity.BaseListResult;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.widget.pullrecycler.BaseViewHolder;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.CashLogsData;

/**
 * Paged list of the user's withdrawals: amount, fee, status and time of each.
 */
public class TixianRecordListFragment extends BaseListFragment<CashLogsData> {

    @Override
    protected void initViews(View mRootView) {
        super.initViews(mRootView);
        setToolbarTitleText("提现记录");
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout
                .item_tixian_record, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    protected void requestData() {
        ApiService service = Api.getInstance().getApiService();
        CGHashMap<String, Object> params = new CGHashMap<>();
        // mPageIndex is kept by BaseListFragment; this method only reads it.
        params.put("page", mPageIndex);
        params.put("limit", AppDefs.LIST_SIZE);
        addSubscription(Api.toSubscribe(service.getCashLogs(params)
                .map(new Api.HttpResultFunc<BaseListResult<CashLogsData>>()), new BaseObserver<>(new SubscriberOnNextListener<BaseListResult<CashLogsData>>() {
            // For example, current_page 2 with last_page 3 passes true so another page may load,
            // while 3 with 3 passes false.
            @Override
            public void onNext(BaseListResult<CashLogsData> result) {
                // More pages remain while current_page < last_page.
                setListData(result.getList(), result.getCurrent_page() < result.getLast_page());
            }
        })));
    }

    class ListViewHolder extends BaseViewHolder {

        TextView mNameTv;
        TextView mFeeTv;
        TextView mTimeTv;
        TextView mPriceTv;
        TextView mStatusTv;

        public ListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(int pos) {
            CashLogsData data = mDataList.get(pos);
            // A null or empty info falls back to the label 提现.
            mNameTv.setText(TextUtils.isEmpty(data.getInfo()) ? "提现" : data.getInfo());
            // Fee and price are joined as returned, with no formatting. A fee of 2 reads "手续费 ¥2".
            mFeeTv.setText("手续费 ¥" + data.getFee());
            mTimeTv.setText(data.getCreated_at());
            mPriceTv.setText("¥" + data.getPrice());
            // The status text is shown exactly as getStatus returns it, with no mapping.
            mStatusTv.setText(data.getStatus());
        }
    }
}
