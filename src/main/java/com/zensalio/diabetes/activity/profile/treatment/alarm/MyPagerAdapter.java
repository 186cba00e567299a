/*
 * Pager adapter over a list of prebuilt page views. Each view is added to the pager when its page
 * is instantiated and removed when it is destroyed, and the view itself is the page key.
 */
package com.zensalio.diabetes.activity.profile.treatment.alarm;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class MyPagerAdapter extends PagerAdapter {

    /**
     * Public so the hosting activity can swap in a new list before calling notifyDataSetChanged.
     */
    public List<View> viewList;
    final AlertActivity activity;

    public MyPagerAdapter(AlertActivity activity2, List list) {
        super();
        activity = activity2;
        this.viewList = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Always POSITION_NONE, so after notifyDataSetChanged the pager drops every current page
        // and rebuilds from the list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

}
