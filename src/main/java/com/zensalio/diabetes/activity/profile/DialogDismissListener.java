/*
 * Dismiss callback that calls saveAndUpload() and then returnToSelectProfile() each time the
 * dialog it is attached to closes, whatever the cause.
 */
package com.zensalio.diabetes.activity.profile;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ProfileDetailActivity activity;

    DialogDismissListener(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.saveAndUpload();
        activity.returnToSelectProfile();
    }
}
