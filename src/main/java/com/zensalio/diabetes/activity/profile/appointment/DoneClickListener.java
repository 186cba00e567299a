/*
 * Dismisses the confirmation dialog, then sets result -5, which makes
 * AppointmentActivity.onActivityResult reload its list, and finishes the editor.
 */
package com.zensalio.diabetes.activity.profile.appointment;

import android.view.View;

import com.zensalio.diabetes.activity.widget.StyledDialog;

class DoneClickListener implements View.OnClickListener
{
    final AddAppointmentActivity activity;
    final StyledDialog confirmDialog;

    DoneClickListener(AddAppointmentActivity addappointment, StyledDialog styleddialog)
    {
        activity = addappointment;
        confirmDialog = styleddialog;
    }

    public void onClick(View v)
    {
        confirmDialog.dismiss();
        activity.setResult(-5);
        activity.finish();
    }
}
