package com.zensalio.diabetes.activity.profile.appointment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the multi-line note scroll its own text inside the page's ScrollView: while a finger is on
 * the note the parents may not take the gesture. Returns false so the EditText still gets the touch
 * and opens the keyboard.
 */
class NoteTouchListener implements View.OnTouchListener
{
    final AddAppointmentActivity activity;

    NoteTouchListener(AddAppointmentActivity addappointment)
    {
        activity = addappointment;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        int action = event.getActionMasked();
        v.getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        return false;
    }
}
