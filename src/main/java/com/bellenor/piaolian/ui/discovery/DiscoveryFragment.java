/*
 * Shows the post feed in a staggered grid on top of the shared list base class, which supplies
 * mPullRecycler, mDataList, mPageIndex, setListData and refreshData. requestData fetches one page
 * through ApiService.getDynamicList and hands it to setListData, and PublishViewHolder renders
 * each entry straight from the same mDataList. The toolbar's right button opens PublishFragment,
 * and ActionEvents arriving on the event bus call refreshData so the feed picks up new or removed
 * posts.
 */
package com.bellenor.piaolian.ui.discovery;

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
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.StatusBarUtil;
import com.fennovo.baselibrary.util.UIDevice;
import com.fennovo.baselibrary.widget.StaggeredDividerItemDecoration;
import com.fennovo.baselibrary.widget.pullrecycler.BaseViewHolder;
import com.fennovo.baselibrary.widget.pullrecycler.MyStaggeredGridLayoutManager;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.DynamicData;
import com.bellenor.piaolian.entity.PiaolianListData;

import org.greenrobot.eventbus.Subscribe;

/**
 * Two-column feed of posts, paged 10 at a time. It reloads when a post is published from
 * PublishFragment or deleted from DiscoveryDetailFragment.
 */
public class DiscoveryFragment extends BaseListFragment<DynamicData> implements IEventBus {
    public static final String TAG = DiscoveryFragment.class
            .getName();

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so coming back to this screen reapplies the
        // immersive status bar.
        StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_discovery;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        enableStatusBarTransparent();
        // Two vertical columns whose items keep their own heights, so cards of uneven height
        // interleave instead of lining up in rows.
        mPullRecycler.setLayoutManager(new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mPullRecycler.mRecyclerView.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(),5,2));
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // Returns null, so the only spacing set up here is the staggered divider added in
        // initViews.
        return null;
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets the fragment's mDataList reference itself and indexes into whatever it
        // holds at bind time; attachToRoot is false because the RecyclerView attaches the view.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish, parent, false);
        return new PublishViewHolder(itemView,mDataList);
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
        addSubscription(Api.toSubscribe(apiService.getDynamicList(map), new BaseObserver<>(new SubscriberOnNextListener<PiaolianListData<DynamicData>>() {
            @Override
            public void onNext(PiaolianListData<DynamicData> response) {
                if (response.getCode()== 1){
                    // The second argument is true only when the page has entries, so an empty page
                    // is reported differently from one with posts.
                    setListData(response.getData(), !response.getData().isEmpty());
                } else {
                    // Any code other than 1 shows the server's message and never calls
                    // setListData, so the list stays as it was.
                    showToast(response.getMsg());
                }
                dismissProgressDialog();
            }
        })));
    }


    /**
     * Bound to the toolbar's right button by DiscoveryFragment_ViewBinding; opens the publish
     * screen with no arguments.
     */
    public void enterPublish(){
        UIDevice.showAdaptiveUI(getActivity(), PublishFragment.class.getName(), null);
    }

    @Subscribe
    public void onEvent(ActionEvent event) {
        if (event == null) {
            return;
        }
        // Posted by PublishFragment after a post is accepted, and by DiscoveryDetailFragment after
        // one is deleted.
        if (event.getAction()== ActionEvent.EVENT_SEND_DYNAMIC_SUCCESS || event.getAction() == ActionEvent.EVENT_DELETE_DYNAMIC){
            refreshData();
        }
    }

}
