package com.fennovo.baselibrary.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a vertical grid: a gap of spacing pixels between neighbouring cells and between
 * rows, none on the outer edges. Each cell gives up the same total width, so all cells stay equal:
 * with 4 columns and 8px, the cells' left/right insets are 0/6, 2/4, 4/2 and 6/0.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;
    private final int mSpanCount;

    /**
     * @param spacingPx the gap in pixels
     * @param spanCount the grid's column count
     */
    public GridSpaceItemDecoration(int spacingPx, int spanCount) {
        mSpacing = spacingPx;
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
        int rowIndex = position / mSpanCount;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager
                && view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            // The grid's own span lookup also covers full-width rows such as a list footer.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            spanIndex = layoutParams.getSpanIndex();
            spanSize = layoutParams.getSpanSize();
            rowIndex = ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanGroupIndex(position, mSpanCount);
        }
        outRect.left = spanIndex * mSpacing / mSpanCount;
        outRect.right = mSpacing - (spanIndex + spanSize) * mSpacing / mSpanCount;
        outRect.top = (rowIndex > 0) ? mSpacing : 0;
    }
}
