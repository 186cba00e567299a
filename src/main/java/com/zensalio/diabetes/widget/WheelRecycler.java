/*
 * Keeps detached wheel item views for reuse in two queues created on first use. One queue holds
 * views for real item positions; the other holds views outside the item range of a non-cyclic
 * wheel. recycleItems walks the layout's children, moves each child the VisibilityChecker calls
 * invisible into a queue, and returns the new index of the first child. getCachedView and
 * getOverflowView hand the views back oldest first.
 */
package com.zensalio.diabetes.widget;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class WheelRecycler {

    private List<View> cachedItems;

    private List<View> overflowItems;

    private WheelView wheel;

    public WheelRecycler(WheelView wheelview) {
        wheel = wheelview;
    }

    /**
     * Takes the oldest view, or returns null when the list is null or empty.
     */
    private View pollView(List<View> views) {

        View view = null;
        if (views != null && views.size() > 0) {
            view = views.get(0);
            views.remove(0);
        }
        return view;
    }

    private List<View> addToList(View itemview, List<View> views) {

        if (views == null)
            views = new LinkedList<View>();

        views.add(itemview);
        return views;
    }

    private void recycleView(View view, int index) {
        int itemCount = wheel.getViewAdapter().getItemsCount();
        // Out-of-range positions on a non-cyclic wheel go to the overflow queue. Every other view,
        // including out-of-range ones on a cyclic wheel, goes to the cache.
        if ((index < 0 || index >= itemCount) && !wheel.isCyclic()) {
            overflowItems = addToList(view, overflowItems);
        } else {
            while (index < 0)
                index += itemCount;

            index %= itemCount;
            cachedItems = addToList(view, cachedItems);
        }
    }

    public int recycleItems(LinearLayout linearlayout, int index,
                            VisibilityChecker callback) {

        int firstIndex = index;
        // i advances only when a child stays, because removing child i shifts the next child into
        // slot i; index advances on every pass. For example, with children at indices 3, 4 and 5
        // where 3 is invisible, child 0 is removed and firstIndex becomes 4.
        for (int i = 0; i < linearlayout.getChildCount(); ) {
            if (!callback.isVisible(index)) {
                recycleView(linearlayout.getChildAt(i), index);
                linearlayout.removeViewAt(i);
                if (i == 0)// first invisible item
                    firstIndex++;
            } else {
                i++;
            }
            index++;
        }

        return firstIndex;
    }

    public View getCachedView() {
        return pollView(cachedItems);
    }

    public View getOverflowView() {
        return pollView(overflowItems);
    }

    public void clearViews() {
        if (cachedItems != null) {
            cachedItems.clear();
        }
        if (overflowItems != null) {
            overflowItems.clear();
        }
    }

}
