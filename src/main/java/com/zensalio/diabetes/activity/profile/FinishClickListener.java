/*
 * Click handler that dismisses the exit dialog, sets RESULT_OK, and finishes the activity; the
 * result is set before finish() so the caller receives it.
 */
package com.zensalio.diabetes.activity.profile;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ProfileDetailActivity activity;

    FinishClickListener(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
