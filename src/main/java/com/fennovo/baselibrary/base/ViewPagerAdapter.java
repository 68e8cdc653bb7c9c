/*
 * Adapts a fixed list of views that were built in advance to a ViewPager. Each page object is the
 * view itself, so instantiateItem attaches the view at a position, destroyItem detaches it, and
 * isViewFromObject compares by identity.
 */
package com.fennovo.baselibrary.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter  extends PagerAdapter{

    /**
     * The constructor replaces this initial list with the caller's list.
     */
    List<View> mList =new ArrayList<>();

    public ViewPagerAdapter(List<View> viewList){
        mList=viewList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }




    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Correct because instantiateItem returns the page view itself as its key.
        return view==o;
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. It stays in mList, so the same instance is added back when the
        // page returns.
        container.removeView(mList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mList.get(position));
        return mList.get(position);
    }
}
