/*
 * Click handler that empties the activity's phone field by setting its text to an empty string.
 */
package com.zensalio.diabetes.activity.profile;

import android.view.View;

class ClearPhoneClickListener implements View.OnClickListener {
    final ProfileDetailActivity activity;

    ClearPhoneClickListener(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.phoneEditText.setText("");
    }
}
