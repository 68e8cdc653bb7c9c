package com.fennovo.baselibrary.widget.pullrecycler;

import android.support.v7.widget.RecyclerView;

/**
 * A layout manager that PullRecycler can use: it gives the RecyclerView's own layout manager and
 * the last visible position, from which PullRecycler decides when to load more.
 */
public interface ILayoutManager {

    RecyclerView.LayoutManager getLayoutManager();

    /**
     * @return the adapter position of the last visible item, or RecyclerView.NO_POSITION when
     * nothing is laid out
     */
    int findLastVisiblePosition();
}
