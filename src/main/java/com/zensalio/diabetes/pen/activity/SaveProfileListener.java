/*
 * Passes the click and its view to the activity's showDeliveryPicker, the same call
 * NextStepListener makes, and keeps no state of its own.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

/**
 * Only opens the delivery picker.
 */
class SaveProfileListener implements View.OnClickListener {
    final AddDiabetesPenProfileActivity activity;

    SaveProfileListener(AddDiabetesPenProfileActivity addDiabetesPenProfileActivity) {
        this.activity = addDiabetesPenProfileActivity;
    }

    public void onClick(View v) {
        this.activity.showDeliveryPicker(v);
    }
}
