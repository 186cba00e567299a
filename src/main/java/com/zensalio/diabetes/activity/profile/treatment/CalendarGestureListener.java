/*
 * Gesture listener for the treatment calendar; its only override, onLongPress, is empty, so a long
 * press on the calendar does nothing.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CalendarGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TreatmentCalendarFragment fragment;

    CalendarGestureListener(final TreatmentCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }
}
