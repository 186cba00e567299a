/*
 * Forwards a tap to the profile activity's showBirthdayPicker, passing the tapped view along.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

/**
 * Opens the birthday picker of the profile activity.
 */
class BirthdayPickerClickListener implements View.OnClickListener {
    /**
     * Kept for as long as the listener lives.
     */
    final AddDiabetesPenProfileActivity activity;

    BirthdayPickerClickListener(AddDiabetesPenProfileActivity addDiabetesPenProfileActivity) {
        this.activity = addDiabetesPenProfileActivity;
    }

    public void onClick(View v) {
        this.activity.showBirthdayPicker(v);
    }
}
