package com.zensalio.diabetes.pen.activity;

import android.view.View;

/**
 * Opens the birthday picker of the profile activity.
 */
class FirstOptionClickListener implements View.OnClickListener {
    final AddDiabetesPenProfileActivity activity;

    FirstOptionClickListener(AddDiabetesPenProfileActivity addDiabetesPenProfileActivity) {
        this.activity = addDiabetesPenProfileActivity;
    }

    public void onClick(View v) {
        this.activity.showBirthdayPicker(v);
    }
}
