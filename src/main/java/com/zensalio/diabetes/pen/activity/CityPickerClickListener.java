/*
 * Forwards a tap to the profile activity's showCityPicker, passing the tapped view along.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

/**
 * Opens the city picker of the profile activity.
 */
class CityPickerClickListener implements View.OnClickListener {
    /**
     * Kept for as long as the listener lives.
     */
    final AddDiabetesPenProfileActivity activity;

    CityPickerClickListener(AddDiabetesPenProfileActivity addDiabetesPenProfileActivity) {
        this.activity = addDiabetesPenProfileActivity;
    }

    public void onClick(View v) {
        this.activity.showCityPicker(v);
    }
}
