package com.zensalio.diabetes.pen.activity;

import android.view.View;

/**
 * Opens the province picker of the profile activity.
 */
class SecondOptionClickListener implements View.OnClickListener {
    final AddDiabetesPenProfileActivity activity;

    SecondOptionClickListener(AddDiabetesPenProfileActivity addDiabetesPenProfileActivity) {
        this.activity = addDiabetesPenProfileActivity;
    }

    public void onClick(View v) {
        this.activity.showProvincePicker(v);
    }
}
