/*
 * Timer task that calls refresh on the editor's datePickerPopup each time the timer fires it.
 */
package com.zensalio.diabetes.activity.profile.appointment;

import java.util.TimerTask;

class ProfileRefreshTask extends TimerTask
{
    final AddAppointmentActivity activity;

    ProfileRefreshTask(AddAppointmentActivity addappointment)
    {
        activity = addappointment;
    }

    public void run()
    {
        activity.datePickerPopup.refresh();
    }
}
