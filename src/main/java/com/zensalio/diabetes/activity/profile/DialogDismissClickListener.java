/*
 * Click handler that dismisses the AlertDialog given to its constructor rather than an activity
 * field, so one class serves any dialog it is built with.
 */
package com.zensalio.diabetes.activity.profile;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final ProfileDetailActivity activity;
    final AlertDialog dialog;

    DialogDismissClickListener(ProfileDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
