/*
 * A base list page built on PullRecycler that manages paging, the empty view, and fixed header and
 * footer containers. initData starts a refresh. onRefresh sets mPageIndex to 1 for a pull or
 * increments it for load-more, then calls the subclass's requestData. The subclass answers with
 * setListData, which clears mDataList on page 1 and appends on later pages. An adapter data
 * observer re-runs checkIfEmpty after every change, so the empty view and the list trade
 * visibility. A bus event carrying error code 400 takes a separate path that stops loading.
 */
package com.fennovo.baselibrary.base;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovo.baselibrary.R;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.event.IEventBus;
import com.fennovo.baselibrary.widget.pullrecycler.BaseListAdapter;
import com.fennovo.baselibrary.widget.pullrecycler.BaseViewHolder;
import com.fennovo.baselibrary.widget.pullrecycler.ILayoutManager;
import com.fennovo.baselibrary.widget.pullrecycler.MyLinearLayoutManager;
import com.fennovo.baselibrary.widget.pullrecycler.PullRecycler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Desc    自定义列表页面，功能包括：
 *              刷新，分页，空视图，错误视图，顶部与底部固定布局
 */

public abstract class BaseListFragment<T> extends BaseFragment implements PullRecycler.OnRecyclerRefreshListener, IEventBus {

    protected PullRecycler mPullRecycler;
    protected BaseListAdapter mAdapter;
    /**
     * The adapter reads its row count from this list through getListDataCount, so edits here only
     * show after a notify call on mAdapter.
     */
    public ArrayList<T> mDataList = new ArrayList<>();
    protected View mRootLayout;
    protected LinearLayout mBottomView;     //ListView的底部固定视图容器
    protected LinearLayout mHeaderView;     //ListView的顶部固定视图容器
    protected LinearLayout mEmptyView; //空视图容器，当数据为空时显示此可视化视图
    protected TextView mEmptyTv;

    /**
     * One-based page counter. It is the only thing setListData and getErrorCode400 use to tell a
     * first page from a later one.
     */
    protected int mPageIndex = 1;
    /**
     * While false, checkIfEmpty always shows the list and hides the empty container, whatever the
     * item count.
     */
    protected boolean mEmptyViewEnable = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base_list;
    }


    @Override
    protected void initViews(View view) {
        mRootLayout = view.findViewById(R.id.root_layout);
        mBottomView = view.findViewById(R.id.layout_bottom);
        mHeaderView = view.findViewById(R.id.layout_header);
        mEmptyView = view.findViewById(R.id.layout_empty_container);
        mEmptyTv = view.findViewById(R.id.tv_no_data);
        mPullRecycler = view.findViewById(R.id.pullRecycler);
        // The adapter must exist before the calls below hand it to the recycler and register the
        // observer on it.
        setUpAdapter();
        mPullRecycler.enableLoadMore(true);
        mPullRecycler.setOnRefreshListener(this);
        mPullRecycler.setLayoutManager(getLayoutManager());
        mPullRecycler.addItemDecoration(getItemDecoration());
        mPullRecycler.setAdapter(mAdapter);

        // 数据更新监听
        // (变化，新增，删除)
        // (非空，空)
        mDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                checkIfEmpty();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                checkIfEmpty();
            }


            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                checkIfEmpty();
            }
        };
        mAdapter.registerAdapterDataObserver(mDataObserver);
        // Starts with the empty view off, so the list stays visible until the first setListData
        // call turns it on.
        setEmptyViewEnable(false);
        checkIfEmpty();

        // 默认无分页
        mPullRecycler.enableLoadMore(false);
    }

    @Override
    protected void initData() {
        // The first load uses the same refreshing path that refreshData uses.
        mPullRecycler.setRefreshing();
    }

    /**
     * 刷新数据
     */
    protected void refreshData() {
        mPullRecycler.setRefreshing();
    }

    /**
     * 更新适配器
     */
    protected void setUpAdapter() {
        // Subclasses may override this to supply another BaseListAdapter. It runs inside
        // initViews, before the adapter is attached.
        mAdapter = new ListAdapter();
    }


    /**
     * 获取布局管理器
     *
     * @return
     */
    protected ILayoutManager getLayoutManager() {
        return new MyLinearLayoutManager(getContext());
    }

    /**
     * 获取间隔条
     *
     * @return .
     */
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // 每个item之间的分隔线
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_divider));
        return dividerItemDecoration;
    }

    /**
     * 获取多布局下的数据总数
     *
     * @return .
     */
    protected int getListDataCount() {
        // Multi-layout subclasses override this when the row count differs from the size of
        // mDataList.
        return (mDataList == null) ? 0 : mDataList.size();
    }

    /**
     * Calls made before initViews has created the adapter are silently ignored.
     */
    public void setHeaderView(BaseViewHolder holder) {
        if (mAdapter != null) {
            mAdapter.setHeaderView(holder);
        }
    }


    /**
     * 获取每个位置的item类型
     * 多布局模式，可以重载此方法来识别不同的itemType，用来产生多种类型的itemView
     *
     * @param position 位置
     * @return .
     */
    protected int getItemType(int position) {
        return 0;
    }

    /**
     * 是否是大分类头部
     *
     * @param position 位置
     * @return .
     */
    protected boolean isSectionHeader(int position) {
        return false;
    }

    /**
     * Routes view-holder creation, row count, view type and section-header checks back to the
     * fragment's overridable methods.
     */
    public class ListAdapter extends BaseListAdapter {

        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            return getViewHolder(parent, viewType);
        }

        @Override
        protected int getDataCount() {
            return getListDataCount();
        }

        @Override
        protected int getDataViewType(int position) {
            return getItemType(position);
        }

        /**
         * 是否是大分类头部
         */
        @Override
        public boolean isSectionHeader(int position) {
            return BaseListFragment.this.isSectionHeader(position);
        }
    }

    protected abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);

    /**
     * For example, a pull sets the page to 1, and two load-mores after it request pages 2 and 3.
     */
    @Override
    public void onRefresh(int refreshType) {
        // 1 表示下拉刷新，其余为加载更多
        if (refreshType == PullRecycler.ACTION_PULL_TO_REFRESH) {
            mPageIndex = 1;
        } else {
            mPageIndex++;
        }
        requestData();
    }

    /**
     * The shown ways to end the refresh state are setListData and getErrorCode400.
     */
    protected abstract void requestData();

    /**
     * Enables the empty view and ends the refresh state. enableLoadMore decides whether another
     * page can be requested. A null list throws at addAll.
     */
    public void setListData(List<T> list, boolean enableLoadMore) {
        setEmptyViewEnable(true);
        mPullRecycler.onRefreshCompleted();
        mPullRecycler.enableLoadMore(enableLoadMore);
        if (mPageIndex == 1) {
            mDataList.clear();
        }
        mDataList.addAll(list);

        if (mPageIndex == 1) {
            // 第一页,或者是刷新。，更新所有数据
            mAdapter.notifyDataSetChanged();
        } else {
            int curSize = mDataList.size();
            // For example, page 2 with 10 new rows on top of 10 gives curSize 20, so the insert is
            // reported at position 10 with count 10.
            mAdapter.notifyItemRangeInserted(curSize - list.size(), list.size());
        }

    }

    //--------------------------------------------------- 列表为空的情况处理

    /**
     * 数据观察器，列表内容变化时，检查是否显示空视图
     */
    private RecyclerView.AdapterDataObserver mDataObserver;

    /**
     * 检查是否为空，是否显示空视图
     */
    public void checkIfEmpty() {
        // Uses the adapter's item count rather than mDataList, so anything the adapter adds beyond
        // the data rows also counts.
        if (mEmptyView != null && mAdapter != null && mEmptyViewEnable) {
            final boolean emptyViewVisible = mAdapter.getItemCount() == 0;
            mEmptyView.setVisibility(emptyViewVisible ? View.VISIBLE : View.GONE);
            mPullRecycler.setVisibility(emptyViewVisible ? View.GONE : View.VISIBLE);
        } else {
            mPullRecycler.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the new setting at once by re-running the visibility check.
     */
    public void setEmptyViewEnable(boolean enable) {
        this.mEmptyViewEnable = enable;
        checkIfEmpty();
    }

    /**
     * Replaces every child of the empty container with the given view, then re-checks visibility.
     */
    public void setEmptyView(View view) {
        mEmptyView.removeAllViews();
        mEmptyView.addView(view);
        checkIfEmpty();
    }


    /**
     * Applies the four values as margins on the recycler's layout params. The cast requires that
     * its parent uses FrameLayout params.
     */
    public void setRecyclerViewPadding(int left, int top, int right, int buttom) {
        if (mPullRecycler != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPullRecycler.getLayoutParams();
            layoutParams.setMargins(left, top, right, buttom);
        }
    }


    public void setEmptyTv(String text) {
        if (mEmptyTv != null) {
            mEmptyTv.setText(text);
        }
    }

    /**
     * Colors the recycler and the root layout, each only if it has been bound.
     */
    public void setBackgroundColor(int color) {
        if (mPullRecycler != null) {
            mPullRecycler.setBackgroundColor(color);
        }
        if (mRootLayout != null) {
            mRootLayout.setBackgroundColor(color);
        }
    }


    /**
     * 订阅事件，收到服务器400请求时，停止数据更新，不再接收新数据
     *
     * @param e
     */
    @Subscribe
    public void onEvent400(ActionEvent e) {
        // Acts only on EVENT_ERROR_CODE events whose object is 400. The int cast unboxes, so the
        // object must be an Integer.
        if (e != null) {
            if (e.getAction() == ActionEvent.EVENT_ERROR_CODE) {
                if ((int) e.getObject() == 400) {
                    getErrorCode400();
                }
            }
        }
    }

    //响应服务端400，表示无数据，停止加载更多
    protected void getErrorCode400() {
        // Stops the refresh indicator and turns off load-more, so no further page is requested
        // after this response.
        mPullRecycler.onRefreshCompleted();
        mPullRecycler.enableLoadMore(false);
        // On the first page there is no data, so the rows are cleared and, with the empty view
        // enabled, the empty view appears. On a later page the rows already shown stay.
        if (mPageIndex == 1) {
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes straight through to PullRecycler. Call it after initViews, when mPullRecycler is set.
     */
    public void enablePullToRefresh(boolean enable) {
        mPullRecycler.enablePullToRefresh(enable);
    }
}
