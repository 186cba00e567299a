/*
 * Gesture listener fed by the date strip's touch listener; it defines only an empty onLongPress,
 * leaving the other callbacks at SimpleOnGestureListener's defaults.
 */
package com.zensalio.diabetes.activity.profile.bmi;

import android.view.GestureDetector;
import android.view.MotionEvent;

class BMIListGestureListener extends GestureDetector.SimpleOnGestureListener {

    final BMIListFragment fragment;

    BMIListGestureListener(final BMIListFragment fragment) {
        this.fragment = fragment;
    }

    public void onLongPress(MotionEvent e) {
        // nothing
    }
}
