/*
 * Click handler that dismisses the activity's exit dialog and then calls saveProfile(), in that
 * order.
 */
package com.zensalio.diabetes.activity.profile;

import android.view.View;

class DialogConfirmClickListener implements View.OnClickListener {
    final ProfileDetailActivity activity;

    DialogConfirmClickListener(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
        activity.saveProfile();
    }
}
