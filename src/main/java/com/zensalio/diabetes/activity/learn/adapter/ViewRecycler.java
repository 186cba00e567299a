/*
 * Keeps views removed from a pager so they can be handed back later. Scrap views are stored in
 * SparseArrays keyed by position, with one array for each view type. setViewTypeCount must run
 * before getScrapView or addScrapView, because until then the arrays are null. With a single type,
 * the shortcut field scrapViews is used directly.
 */
package com.zensalio.diabetes.activity.learn.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {
    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];
    private SparseArray<View> scrapViews;
    private int viewTypeCount;
    private SparseArray<View>[] typedScrapViews;

    /**
     * Returns and removes the view scrapped at exactly this position, if there is one. Otherwise
     * it takes any other scrapped view, and it returns null only when the array is empty.
     */
    static View findScrapView(SparseArray<View> scrapArray, int position) {
        int viewCount = scrapArray.size();
        if (viewCount <= 0) {
            return null;
        }
        for (int i = 0; i < viewCount; i++) {
            int fromPosition = scrapArray.keyAt(i);
            View view = scrapArray.get(fromPosition);
            if (fromPosition == position) {
                scrapArray.remove(fromPosition);
                return view;
            }
        }
        // No view was scrapped at this position, reuse the last one
        View result = scrapArray.valueAt(viewCount - 1);
        scrapArray.remove(scrapArray.keyAt(viewCount - 1));
        return result;
    }

    View getScrapView(int position, int type) {
        if (this.viewTypeCount == 1) {
            return findScrapView(this.scrapViews, position);
        }
        // A type outside the configured range yields null, so the caller creates a new view.
        if (type < 0 || type >= this.typedScrapViews.length) {
            return null;
        }
        return findScrapView(this.typedScrapViews[type], position);
    }

    /**
     * Calling this again replaces all the arrays, so every view already scrapped is dropped.
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        @SuppressWarnings("unchecked")
		SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        // scrapViews and typedScrapViews[0] are the same array, so single-type and typed access
        // see the same views.
        this.scrapViews = scrapViews[0];
        this.typedScrapViews = scrapViews;
    }

    @SuppressLint("NewApi")
	void addScrapView(View scrap, int position, int viewType) {
        if (this.viewTypeCount == 1) {
            // A second view scrapped at the same position replaces the first one in the array.
            this.scrapViews.put(position, scrap);
        } else {
            this.typedScrapViews[viewType].put(position, scrap);
        }
        // setAccessibilityDelegate exists only from API 14, so older devices skip clearing the
        // delegate.
        if (Build.VERSION.SDK_INT >= 14) {
            scrap.setAccessibilityDelegate(null);
        }
    }
}
