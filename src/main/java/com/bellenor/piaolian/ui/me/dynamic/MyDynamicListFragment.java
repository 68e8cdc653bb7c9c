/*
 * Shows one user's published dynamics as a two-column staggered grid, fetched from the server page
 * by page. The user ID comes from the fragment arguments. Each requested page fills the list
 * through the base list's setListData, and each row is drawn by UserPublishViewHolder over the
 * same data list. A delete-dynamic event from the event bus triggers a full reload.
 */
package com.bellenor.piaolian.ui.me.dynamic;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseListFragment;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.event.IEventBus;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.AndroidUtil;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.widget.StaggeredDividerItemDecoration;
import com.fennovo.baselibrary.widget.pullrecycler.BaseViewHolder;
import com.fennovo.baselibrary.widget.pullrecycler.MyStaggeredGridLayoutManager;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.DynamicData;
import com.bellenor.piaolian.entity.PiaolianListData;

import org.greenrobot.eventbus.Subscribe;

/**
 * @Description 用户动态列表fragment
 */
public class MyDynamicListFragment extends BaseListFragment<DynamicData> implements IEventBus{
    public static final String TAG = MyDynamicListFragment.class.getName();

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setToolbarTitleText("我的发布");
        setToolbarDividre(false);
        // Two vertical columns; UserPublishViewHolder sizes its images to about half the screen
        // width to match.
        mPullRecycler.setLayoutManager(new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        // The divider is added directly to the inner RecyclerView here, which is why
        // getItemDecoration returns null.
        mPullRecycler.mRecyclerView.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(),5f,2));
        // Pads the grid on all sides using the same 5f value that is passed to the divider.
        int padding = AndroidUtil.dip2px(getActivity(),5f);
        setRecyclerViewPadding(padding,padding,padding,padding);
    }


    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish, parent, false);
        return new UserPublishViewHolder(view,mDataList);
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
        map.put("page", mPageIndex);
        map.put("limit", AppDefs.LIST_SIZE);
        // Requires arguments holding ARG_ID; getArguments() is null when no arguments were set,
        // and this line would then throw.
        map.put("id",getArguments().getString(AppDefs.ARG_ID));
        addSubscription(Api.toSubscribe(apiService.getUserDynamicList(map), new BaseObserver<PiaolianListData<DynamicData>>(new SubscriberOnNextListener<PiaolianListData<DynamicData>>(){
            @Override
            public void onNext(PiaolianListData<DynamicData> result) {
                if (result.getCode() == 1){
                    // The second argument is true only when this page returned at least one item;
                    // unlike MyShellFragment, no page numbers from the server are consulted.
                    setListData(result.getData(), !result.getData().isEmpty());
                }else{
                    showToast(result.getMsg());
                }
                // Runs after both the success and the error branch, so the progress dialog is
                // dismissed either way.
                dismissProgressDialog();
            }
        })));

    }

    @Subscribe
    public void onEvent(ActionEvent event) {
        if (event != null){
            // Any other action is ignored; only a deleted dynamic reloads the list.
            if(event.getAction() == ActionEvent.EVENT_DELETE_DYNAMIC){
                refreshData();
            }
        }
    }
}
