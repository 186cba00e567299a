/*
 * Routes a click through the activity's area and hospital state: a blank province or city shows
 * the matching message, a null or empty hospital list triggers loadHospitals, and a loaded list
 * opens the hospital picker.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

import com.zensalio.diabetes.R;

class ProfileValidationClickListener implements View.OnClickListener {
    final AddDiabetesPenProfileActivity activity;

    ProfileValidationClickListener(AddDiabetesPenProfileActivity addDiabetesPenProfileActivity) {
        this.activity = addDiabetesPenProfileActivity;
    }

    public void onClick(View v) {
        // Writing "".equals keeps a null province from throwing, but a null is not treated as
        // blank and falls through to the city check.
        if ("".equals(this.activity.provinceName)) {
            this.activity.showMessageDialog(this.activity.getResources().getString(R.string.profile_no_province));
        } else if ("".equals(this.activity.cityName)) {
            this.activity.showMessageDialog(this.activity.getResources().getString(R.string.profile_no_city));
        } else if (this.activity.hospitalNames == null || this.activity.hospitalNames.length == 0) {
            this.activity.loadHospitals(v);
        } else {
            this.activity.showHospitalPicker(v);
        }
    }
}
