/*
 * Adapts a LinearLayoutManager to ILayoutManager, so that PullRecycler can install it as the
 * RecyclerView's layout manager and read the last visible position for its load-more check.
 */
package com.fennovo.baselibrary.widget.pullrecycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Vertical list layout manager for PullRecycler.
 */
public class MyLinearLayoutManager extends LinearLayoutManager implements ILayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }

    @Override
    public int findLastVisiblePosition() {
        // A partly visible last row counts, so the load-more threshold is reached while that row
        // is still scrolling into view.
        return findLastVisibleItemPosition();
    }
}
