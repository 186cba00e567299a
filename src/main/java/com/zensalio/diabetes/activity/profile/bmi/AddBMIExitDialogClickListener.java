/*
 * Finishes the BMI screen, then dismisses the dialog holding this button; unlike the dismiss
 * listener, it sets no result code itself.
 */
package com.zensalio.diabetes.activity.profile.bmi;

import android.app.Dialog;
import android.view.View;

class AddBMIExitDialogClickListener implements View.OnClickListener {

    final AddBMIActivity activity;
    final Dialog dialog;

    AddBMIExitDialogClickListener(AddBMIActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        dialog.dismiss();
    }
}
