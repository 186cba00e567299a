/*
 * Click handler that dismisses the activity's confirm dialog and does nothing else.
 */
package com.zensalio.diabetes.activity.profile;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ProfileDetailActivity activity;

    DismissClickListener(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
    }
}
