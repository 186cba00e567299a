/*
 * Gesture listener used by the strip's GestureDetector. Only onLongPress is overridden, with an
 * empty body; the other callbacks keep the SimpleOnGestureListener defaults.
 */
package com.zensalio.diabetes.activity.profile.bloodpressure;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final BloodPressureListFragment owner;

    SwipeGestureListener(BloodPressureListFragment owner)
    {
        this.owner = owner;
    }

    public void onLongPress(MotionEvent e) {}
}
