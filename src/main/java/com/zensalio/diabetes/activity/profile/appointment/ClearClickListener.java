/*
 * Leaves the editor without saving: it has AddAppointmentActivity delete new unsaved photos,
 * dismisses the dialog and finishes, setting no result of its own.
 */
package com.zensalio.diabetes.activity.profile.appointment;

import android.app.Dialog;
import android.view.View;

class ClearClickListener implements View.OnClickListener
{
    final AddAppointmentActivity activity;
    final Dialog dialog;

    ClearClickListener(AddAppointmentActivity addappointment, Dialog dialog1)
    {
        activity = addappointment;
        dialog = dialog1;
    }

    public void onClick(View v)
    {
        activity.deleteNewUnsavedPhotos();
        dialog.dismiss();
        activity.finish();
    }
}
