/*
 * Click handler that empties the activity's name field by setting its text to an empty string.
 */
package com.zensalio.diabetes.activity.profile;

import android.view.View;

class ClearNameClickListener implements View.OnClickListener {
    final ProfileDetailActivity activity;

    ClearNameClickListener(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.nameEditText.setText("");
    }
}
