/*
 * Timer task that, when its Timer fires, copies the time held in the activity's calendar into the
 * given TimePickerPopup.
 */
package com.zensalio.diabetes.activity.profile.bloodpressure;

import java.util.TimerTask;

import com.zensalio.diabetes.activity.widget.TimePickerPopup;

class DatePickTask extends TimerTask
{
    final AddBloodPressureActivity activity;
    final TimePickerPopup picker;

    DatePickTask(AddBloodPressureActivity activity, TimePickerPopup picker)
    {
        this.activity = activity;
        this.picker = picker;
    }

    /**
     * Runs on the Timer's own thread and reads the activity's calendar at that moment, not when
     * the task was created.
     */
    public void run()
    {
        picker.setTime(activity.calendar.getTime());
    }
}
