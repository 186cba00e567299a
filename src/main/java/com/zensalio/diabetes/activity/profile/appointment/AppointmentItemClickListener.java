/*
 * Passes the tapped row's Appointment to AppointmentActivity.openAddAppointment, which starts the
 * editor with request code 5 so a successful edit reloads the list.
 */
package com.zensalio.diabetes.activity.profile.appointment;

import android.view.View;
import android.widget.AdapterView;

import com.zensalio.diabetes.model.Appointment;

class AppointmentItemClickListener implements AdapterView.OnItemClickListener
{
    final AppointmentActivity activity;

    AppointmentItemClickListener(AppointmentActivity appointmentactivity)
    {
        activity = appointmentactivity;
    }

    public void onItemClick(AdapterView<?> adapterview, View v, int i, long l)
    {
        Appointment appointment = (Appointment)adapterview.getItemAtPosition(i);
        activity.openAddAppointment(appointment);
    }
}
