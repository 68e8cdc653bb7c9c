package com.fennovo.baselibrary.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.fennovo.baselibrary.util.AndroidUtil;

/**
 * Spacing for a vertical staggered grid: the same gap on the left edge, between columns and on the
 * right edge, so 2 columns use 3 gaps of the width and stay equal; each item also gets the gap
 * below it, and the first row the gap above it. Full-span items get the edge gaps only.
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;
    private final int mSpanCount;

    /**
     * @param spacingDp the gap in dp
     * @param spanCount the grid's column count
     */
    public StaggeredDividerItemDecoration(Context context, float spacingDp, int spanCount) {
        mSpacing = AndroidUtil.dip2px(context, spacingDp);
        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanIndex = position % mSpanCount;
        int spanSize = 1;
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (layoutParams.isFullSpan()) {
                spanIndex = 0;
                spanSize = mSpanCount;
            } else if (layoutParams.getSpanIndex() >= 0) {
                spanIndex = layoutParams.getSpanIndex();
            }
        }
        // Column i of n gets left = s - i*s/n and right = (i+1)*s/n: with 2 columns, s/s/2 and
        // s/2/s.
        outRect.left = mSpacing - spanIndex * mSpacing / mSpanCount;
        outRect.right = (spanIndex + spanSize) * mSpacing / mSpanCount;
        outRect.top = (position < mSpanCount) ? mSpacing : 0;
        outRect.bottom = mSpacing;
    }
}
