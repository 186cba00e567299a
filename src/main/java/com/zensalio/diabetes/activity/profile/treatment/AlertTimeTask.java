package com.zensalio.diabetes.activity.profile.treatment;

import com.zensalio.diabetes.activity.widget.TimePickerPopup;

import java.text.ParseException;
import java.util.TimerTask;

/**
 * Sets the picker from the alert's stored time, on the UI thread, when the timer fires. An
 * unparseable time is logged and the picker stays as it was.
 */
class AlertTimeTask extends TimerTask
{
    private final TimePickerPopup picker;
    private final AddTreatmentAlertActivity activity;
    
    AlertTimeTask(AddTreatmentAlertActivity activity, TimePickerPopup picker)
    {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void run()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    picker.setTime(activity.timeFormat.parse(activity.alert.getAlertTime()));
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
}
