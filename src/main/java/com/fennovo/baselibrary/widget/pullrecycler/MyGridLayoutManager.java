package com.fennovo.baselibrary.widget.pullrecycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Vertical grid layout manager. When the adapter is a BaseListAdapter, its header, load-more
 * footer and section headers take the whole row; every other cell takes one span.
 */
public class MyGridLayoutManager extends GridLayoutManager implements ILayoutManager {

    /**
     * The RecyclerView this manager is attached to, read by the span lookup to reach the adapter.
     * A layout pass only runs while attached, so it is set whenever spans are looked up for it.
     */
    private RecyclerView mRecyclerView;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecyclerView.Adapter adapter = (mRecyclerView == null) ? null : mRecyclerView.getAdapter();
                if (adapter instanceof BaseListAdapter && ((BaseListAdapter) adapter).isFullSpan(position)) {
                    return getSpanCount();
                }
                return 1;
            }
        });
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }

    @Override
    public int findLastVisiblePosition() {
        return findLastVisibleItemPosition();
    }
}
