/*
 * Passes each touch on the date strip to the fragment's gestureDetector; returning its result
 * tells the strip whether the event was consumed.
 */
package com.zensalio.diabetes.activity.profile.bmi;

import android.view.MotionEvent;
import android.view.View;

class BMIListTouchListener implements View.OnTouchListener {

    final BMIListFragment fragment;

    BMIListTouchListener(BMIListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return fragment.gestureDetector.onTouchEvent(event);
    }
}
