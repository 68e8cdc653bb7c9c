package com.fennovo.baselibrary.widget.pullrecycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fennovo.baselibrary.R;

/**
 * A RecyclerView inside a SwipeRefreshLayout, with pull-to-refresh and load-more.
 * <p>
 * It is idle, refreshing (pulled, or started by setRefreshing) or loading more. Load-more starts
 * only from idle, while enabled, once the user scrolls near the end; the adapter then shows its
 * footer row. onRefreshCompleted ends either kind of refresh and returns to idle.
 */
public class PullRecycler extends FrameLayout {

    public static final int ACTION_IDLE = 0;
    public static final int ACTION_PULL_TO_REFRESH = 1;
    public static final int ACTION_LOAD_MORE_REFRESH = 2;

    /**
     * Load-more starts once fewer than this many rows are left past the last visible one. For
     * example, with 20 rows and row 17 visible, 20 - 17 = 3 starts it.
     */
    private static final int LOAD_MORE_THRESHOLD = 5;

    public interface OnRecyclerRefreshListener {
        /**
         * @param action ACTION_PULL_TO_REFRESH or ACTION_LOAD_MORE_REFRESH
         */
        void onRefresh(int action);
    }

    public RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ILayoutManager mLayoutManager;
    private BaseListAdapter mAdapter;
    private OnRecyclerRefreshListener mListener;
    private int mCurrentState = ACTION_IDLE;
    private boolean isLoadMoreEnabled = false;

    public PullRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_pull_recycler, this, true);
        mSwipeRefreshLayout = findViewById(R.id.pull_recycler_swipe_refresh);
        mRecyclerView = findViewById(R.id.pull_recycler_view);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The user pulled; the spinner is already showing.
                mCurrentState = ACTION_PULL_TO_REFRESH;
                if (mListener != null) {
                    mListener.onRefresh(ACTION_PULL_TO_REFRESH);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mCurrentState == ACTION_IDLE && isLoadMoreEnabled && checkIfNeedLoadMore()) {
                    mCurrentState = ACTION_LOAD_MORE_REFRESH;
                    // The adapter must not change inside a scroll callback, which can run during
                    // a layout pass, so the footer and the request start on the next message.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCurrentState != ACTION_LOAD_MORE_REFRESH) {
                                // A refresh started in between.
                                return;
                            }
                            if (mAdapter != null) {
                                mAdapter.setLoadMoreFooterShown(true);
                            }
                            if (mListener != null) {
                                mListener.onRefresh(ACTION_LOAD_MORE_REFRESH);
                            }
                        }
                    });
                }
            }
        });
    }

    private boolean checkIfNeedLoadMore() {
        if (mLayoutManager == null) {
            return false;
        }
        int itemCount = mLayoutManager.getLayoutManager().getItemCount();
        int lastVisiblePosition = mLayoutManager.findLastVisiblePosition();
        return itemCount > 0
                && lastVisiblePosition != RecyclerView.NO_POSITION
                && itemCount - lastVisiblePosition < LOAD_MORE_THRESHOLD;
    }

    public void setOnRefreshListener(OnRecyclerRefreshListener listener) {
        mListener = listener;
    }

    /**
     * May be called again, also after setAdapter, to change the layout.
     */
    public void setLayoutManager(ILayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        mRecyclerView.setLayoutManager(layoutManager.getLayoutManager());
    }

    /**
     * A null decoration is ignored.
     */
    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        if (decoration != null) {
            mRecyclerView.addItemDecoration(decoration);
        }
    }

    public void setAdapter(BaseListAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Shows the refresh spinner and calls onRefresh(ACTION_PULL_TO_REFRESH) on the listener, also
     * while pull-to-refresh is disabled.
     */
    public void setRefreshing() {
        mCurrentState = ACTION_PULL_TO_REFRESH;
        mSwipeRefreshLayout.setRefreshing(true);
        if (mListener != null) {
            mListener.onRefresh(ACTION_PULL_TO_REFRESH);
        }
    }

    /**
     * Ends a refresh or a load-more: hides the spinner and the footer and returns to idle.
     */
    public void onRefreshCompleted() {
        mSwipeRefreshLayout.setRefreshing(false);
        if (mAdapter != null) {
            mAdapter.setLoadMoreFooterShown(false);
        }
        mCurrentState = ACTION_IDLE;
    }

    public void enableLoadMore(boolean enable) {
        isLoadMoreEnabled = enable;
    }

    /**
     * Enables or disables the pull gesture only; setRefreshing still works while it is disabled.
     */
    public void enablePullToRefresh(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }
}
