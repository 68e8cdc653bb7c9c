/*
 * Lists the user's profit records page by page and lets the user delete a selection of them.
 * requestData fetches a page and hands it to setListData. A long press on a row enters edit mode,
 * which shows the row checkboxes and the bottom bar and turns off pull-to-refresh. In edit mode,
 * taps toggle rows in mSelectList, the bar's all-box selects every row, cancel leaves edit mode,
 * and delete sends the selected ids, then on success leaves edit mode and refreshes the list.
 * mIsEditMode and mSelectList are shared by the rows, the bar and the delete callback.
 */
package com.bellenor.piaolian.ui.me.wallet;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseListFragment;
import com.fennovo.baselibrary.base.entity.BaseListResult;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.ProgressObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.GlideUtil;
import com.fennovo.baselibrary.util.StringUtils;
import com.fennovo.baselibrary.widget.pullrecycler.BaseViewHolder;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.ProfitLogsData;

import java.util.ArrayList;
import java.util.List;

public class ProfitRecordListFragment extends BaseListFragment<ProfitLogsData> {
    CheckBox mAllCB;

    /**
     * When this is true, rows show their checkbox and a tap toggles selection. Otherwise a tap
     * does nothing.
     */
    boolean mIsEditMode = false;
    /**
     * Holds items taken from mDataList. It is cleared on cancel and after a successful delete.
     */
    private List<ProfitLogsData> mSelectList = new ArrayList<>();


    @Override
    protected void initViews(View mRootView) {
        super.initViews(mRootView);
        setToolbarTitleText("收益记录");
        addViewStub();
    }

    private void addViewStub() {
        // The bottom bar is inflated into mBottomView here. A long press makes it visible, and
        // cancel or a successful delete hides it again.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_bottom_delete, null, false);
        mBottomView.addView(view);
        mAllCB = view.findViewById(R.id.cb_all);
        mAllCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all rebuilds the selection from scratch: a checked box copies every
                // loaded item, and an unchecked box leaves the selection empty.
                mSelectList.clear();
                if (mAllCB.isChecked()) {
                    mSelectList.addAll(mDataList);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel undoes what the long press set up, and it also drops the selection and
                // unchecks the all-box.
                mSelectList.clear();
                mIsEditMode = false;
                enablePullToRefresh(true);
                mBottomView.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
                mAllCB.setChecked(false);
            }
        });
        view.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteRecord();
            }
        });
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout
                .item_profit_record, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    protected void requestData() {
        getData();
    }


    private void getData() {
        ApiService service = Api.getInstance().getApiService();
        CGHashMap<String, Object> params = new CGHashMap<>();
        // mPageIndex comes from BaseListFragment, and the page size is AppDefs.LIST_SIZE.
        params.put("page", mPageIndex);
        params.put("limit", AppDefs.LIST_SIZE);
        addSubscription(Api.toSubscribe(service.getProfitLogs(params)
                .map(new Api.HttpResultFunc<BaseListResult<ProfitLogsData>>()), new BaseObserver<>(new SubscriberOnNextListener<BaseListResult<ProfitLogsData>>() {
            @Override
            public void onNext(BaseListResult<ProfitLogsData> result) {
                // More pages remain while current_page is below last_page. For example, page 2 of
                // 3 passes true and page 3 of 3 passes false.
                setListData(result.getList(), result.getCurrent_page() < result.getLast_page());
            }
        })));
    }

    class ListViewHolder extends BaseViewHolder {

        ImageView mAvatarIv;
        TextView mNameTv;
        TextView mTimeTv;
        TextView mPriceTv;
        TextView mShellTv;
        AppCompatCheckBox mCheckBox;

        public ListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(int pos) {
            itemView.setTag(R.id.tag_key_pos, pos);
            ProfitLogsData data = mDataList.get(pos);

            mNameTv.setText(data.getInfo());
            mTimeTv.setText(data.getCreated_at());
            mPriceTv.setText("¥" + data.getPrice());
            mShellTv.setText(data.getShell());
            GlideUtil.loadAvatar(getActivity(), data.getAvatar(), mAvatarIv);

            // Views are reused, so visibility is reset on every bind. The checked state is set
            // only in edit mode, from whether the item is in mSelectList.
            mCheckBox.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
            if (mIsEditMode) {
                mCheckBox.setChecked(mSelectList.contains(data));
            }

            // The listener is replaced on each bind. It turns on edit mode for the whole list and
            // redraws every row so that all checkboxes appear.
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
        public void onItemClick(View view, int pos) {
            // In edit mode a tap toggles the item, and the all-box stays checked exactly when
            // every loaded item is selected. For example, 3 of 3 selected checks it and 2 of 3
            // unchecks it.
            if (mIsEditMode) {
                ProfitLogsData data = mDataList.get(pos);
                if (mSelectList.contains(data)) {
                    mSelectList.remove(data);
                } else {
                    mSelectList.add(data);
                }
                mAdapter.notifyDataSetChanged();
                mAllCB.setChecked(mSelectList.size() == mDataList.size());
            }

        }
    }

    public void deleteRecord() {
        // With nothing selected, no request is sent.
        if (mSelectList.isEmpty()) {
            return;
        }
        List list = new ArrayList<>();
        for (ProfitLogsData data : mSelectList) {
            list.add(data.getId());
        }
        ApiService service = Api.getInstance().getApiService();
        CGHashMap<String, Object> params = new CGHashMap<>();
        // The ids are sent as one comma-joined string, so ids 5, 8 and 12 become "5,8,12".
        params.put("id", StringUtils.join(list, ","));
        addSubscription(Api.toSubscribe(service.delProfitLogs(params)
                .map(new Api.HttpResultFunc<>()), new ProgressObserver<>(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object obj) {
                // This does the same reset as cancel, then refreshData reloads the list from the
                // first page.
                mIsEditMode = false;
                mSelectList.clear();
                showToast("删除成功");
                mAllCB.setChecked(false);
                enablePullToRefresh(true);
                mBottomView.setVisibility(View.GONE);
                refreshData();
            }
        })));
    }
}
