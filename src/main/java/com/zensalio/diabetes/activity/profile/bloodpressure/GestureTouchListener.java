/*
 * Touch listener for the date strip that passes every touch event to the fragment's
 * gestureDetector.
 */
package com.zensalio.diabetes.activity.profile.bloodpressure;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener
{
    final BloodPressureListFragment owner;

    GestureTouchListener(BloodPressureListFragment owner)
    {
        this.owner = owner;
    }

    public boolean onTouch(View v, MotionEvent event){
        // The detector's return value is reported as whether this listener consumed the event.
        return this.owner.gestureDetector.onTouchEvent(event);
    }
}
