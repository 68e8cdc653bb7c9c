package com.fennovo.baselibrary.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.fennovo.baselibrary.R;

/**
 * A row of dots under a ViewPager: one dot per page, the current page's dot highlighted.
 */
public class ViewPagerIndicate extends LinearLayout {

    private ViewPager mViewPager;

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectDot(position);
        }
    };

    public ViewPagerIndicate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Draws one dot per page of viewPager's adapter and follows its page changes. Call it after
     * the adapter is set; calling it again redraws the dots for the given pager.
     */
    public void init(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        removeAllViews();
        int count = (viewPager.getAdapter() == null) ? 0 : viewPager.getAdapter().getCount();
        int size = getResources().getDimensionPixelSize(R.dimen.view_pager_indicate_dot_size);
        int margin = getResources().getDimensionPixelSize(R.dimen.view_pager_indicate_dot_margin);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.widget_indicator_dot);
            LayoutParams layoutParams = new LayoutParams(size, size);
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            addView(dot, layoutParams);
        }
        selectDot(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(mPageChangeListener);
    }

    private void selectDot(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
