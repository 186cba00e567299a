package com.zensalio.diabetes.pen.activity;

import android.content.Intent;
import android.view.View;

/**
 * The next step opens the choice of delivery with the profile, only when validateInput returns
 * true, as AddPenProfileInformationListener does for InformationActivity.
 */
class NextStepListener implements View.OnClickListener {
    final AddDiabetesPenProfileActivity activity;

    NextStepListener(AddDiabetesPenProfileActivity addDiabetesPenProfileActivity) {
        this.activity = addDiabetesPenProfileActivity;
    }

    public void onClick(View v) {
        if (this.activity.validateInput()) {
            Intent intent = new Intent(this.activity, DeliveryStyleActivity.class);
            intent.putExtra("profile", this.activity.profile);
            this.activity.startActivity(intent);
        }
    }
}
