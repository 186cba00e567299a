/*
 * Click handler for the confirm dialog. It dismisses the dialog, then either finishes with
 * RESULT_OK when the profile id is 0, or hands off to deleteProfile() for any other id.
 */
package com.zensalio.diabetes.activity.profile;

import android.app.Activity;
import android.view.View;

class SaveOrFinishClickListener implements View.OnClickListener {
    final ProfileDetailActivity activity;

    SaveOrFinishClickListener(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        // A profile that was never stored has nothing to delete
        if (activity.profile.getId() == 0) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // This path neither sets a result nor finishes the activity here.
            activity.deleteProfile();
        }
    }
}
