/*
 * Timer task that calls refresh on the editor's hbA1cPicker each time it runs.
 */
package com.zensalio.diabetes.activity.profile.appointment;

import java.util.TimerTask;

class ListRefreshTask extends TimerTask
{
    final AddAppointmentActivity activity;

    ListRefreshTask(AddAppointmentActivity addappointment)
    {
        activity = addappointment;
    }

    public void run()
    {
        activity.hbA1cPicker.refresh();
    }
}
