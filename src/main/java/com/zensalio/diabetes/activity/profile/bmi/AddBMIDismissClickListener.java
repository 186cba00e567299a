/*
 * Closes the styled dialog, then finishes the BMI screen with result code -3, which
 * BMIListFragment takes as its cue to reload its list, host and day markers.
 */
package com.zensalio.diabetes.activity.profile.bmi;

import android.view.View;

import com.zensalio.diabetes.activity.widget.StyledDialog;

class AddBMIDismissClickListener implements View.OnClickListener {

    final AddBMIActivity activity;
    final StyledDialog dialog;

    AddBMIDismissClickListener(AddBMIActivity activity, StyledDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.setResult(-3);
        activity.finish();
    }
}
