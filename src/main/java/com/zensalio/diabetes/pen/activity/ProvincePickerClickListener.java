/*
 * Forwards a tap to the profile activity's showProvincePicker, passing the tapped view along.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

/**
 * Opens the province picker of the profile activity.
 */
class ProvincePickerClickListener implements View.OnClickListener {
    /**
     * Kept for as long as the listener lives.
     */
    final AddDiabetesPenProfileActivity activity;

    ProvincePickerClickListener(AddDiabetesPenProfileActivity addDiabetesPenProfileActivity) {
        this.activity = addDiabetesPenProfileActivity;
    }

    public void onClick(View v) {
        this.activity.showProvincePicker(v);
    }
}
