/*
 * Timer task that copies the editor's calendar time into the date-time picker, so the picker shows
 * activity.calendar as it stands when the task runs.
 */
package com.zensalio.diabetes.activity.profile.appointment;

import java.util.TimerTask;

import com.zensalio.diabetes.activity.widget.TimePickerPopup;

class DateUpdateTask extends TimerTask
{
    final AddAppointmentActivity activity;
    final TimePickerPopup dateTimePicker;

    DateUpdateTask(AddAppointmentActivity addappointment, TimePickerPopup derivedtimepickerpopup)
    {
        activity = addappointment;
        dateTimePicker = derivedtimepickerpopup;
    }

    public void run()
    {
        dateTimePicker.setTime(activity.calendar.getTime());
    }
}
