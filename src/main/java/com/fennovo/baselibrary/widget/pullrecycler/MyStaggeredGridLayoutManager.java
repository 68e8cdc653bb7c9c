package com.fennovo.baselibrary.widget.pullrecycler;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid layout manager for PullRecycler. A BaseListAdapter makes its header and
 * load-more footer full-span through their layout params.
 */
public class MyStaggeredGridLayoutManager extends StaggeredGridLayoutManager implements ILayoutManager {

    public MyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }

    /**
     * The largest of the spans' last visible positions, e.g. 7 when the two columns end at 6 and
     * 7.
     */
    @Override
    public int findLastVisiblePosition() {
        int[] positions = findLastVisibleItemPositions(null);
        int last = RecyclerView.NO_POSITION;
        for (int position : positions) {
            last = Math.max(last, position);
        }
        return last;
    }
}
