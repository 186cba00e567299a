/*
 * Saves from a dialog button: it calls the activity's validateAndSave, then dismisses the dialog
 * whatever that call did, since its outcome is not checked here.
 */
package com.zensalio.diabetes.activity.profile.bmi;

import android.app.Dialog;
import android.view.View;

class AddBMISaveDialogClickListener implements View.OnClickListener {

    final AddBMIActivity activity;
    final Dialog dialog;

    AddBMISaveDialogClickListener(AddBMIActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.validateAndSave();
        dialog.dismiss();
    }
}
