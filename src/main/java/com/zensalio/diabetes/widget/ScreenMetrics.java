/*
 * Fills a DisplayMetrics from the default display once, in the constructor, and getScreenHeight
 * returns that snapshot's height in pixels without refreshing it.
 */
package com.zensalio.diabetes.widget;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The size of the activity's display in pixels.
 */
public class ScreenMetrics {
    private final DisplayMetrics metrics = new DisplayMetrics();

    public ScreenMetrics(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }
}
