/*
 * Only dismisses the dialog it was built with, leaving the editor open and its state unchanged.
 */
package com.zensalio.diabetes.activity.profile.appointment;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    final AddAppointmentActivity activity;
    final Dialog dialog;

    DismissClickListener(AddAppointmentActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
