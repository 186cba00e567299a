/*
 * Runs the editor's validateAndSave and then dismisses the dialog, so the dialog closes whatever
 * the validation decides unless it throws.
 */
package com.zensalio.diabetes.activity.profile.appointment;

import android.app.Dialog;
import android.view.View;

class SaveClickListener implements View.OnClickListener
{
    final AddAppointmentActivity activity;
    final Dialog dialog;

    SaveClickListener(AddAppointmentActivity addappointment, Dialog dialog1)
    {
        activity = addappointment;
        dialog = dialog1;
    }

    public void onClick(View v)
    {
        activity.validateAndSave();
        dialog.dismiss();
    }
}
