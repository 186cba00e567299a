/*
 * Forwards a click, with the clicked view, to the activity's showDeliveryPicker; it keeps no state
 * beyond the activity it was built with.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

class NextStepListener implements View.OnClickListener {
    final AddDiabetesPenProfileActivity activity;

    NextStepListener(AddDiabetesPenProfileActivity addDiabetesPenProfileActivity) {
        this.activity = addDiabetesPenProfileActivity;
    }

    public void onClick(View v) {
        this.activity.showDeliveryPicker(v);
    }
}
