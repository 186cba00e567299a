/*
 * Touch listener that passes every touch event to the calendar fragment's gesture detector and
 * consumes the event only when the detector reports handling it.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.view.MotionEvent;
import android.view.View;

class WebTouchListener implements View.OnTouchListener
{
    private final TreatmentCalendarFragment activity;
    
    WebTouchListener(TreatmentCalendarFragment activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
