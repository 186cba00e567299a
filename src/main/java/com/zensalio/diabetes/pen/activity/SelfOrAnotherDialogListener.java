package com.zensalio.diabetes.pen.activity;

import android.content.Intent;
import android.view.View;

class SelfOrAnotherDialogListener implements View.OnClickListener {
    final AddDiabetesPenProfileActivity activity;

    SelfOrAnotherDialogListener(AddDiabetesPenProfileActivity addDiabetesPenProfileActivity) {
        this.activity = addDiabetesPenProfileActivity;
    }

    public void onClick(View v) {
        this.activity.dialog.dismiss();
        Intent intent = new Intent(this.activity, SelfOrAnother.class);
        // If SelfOrAnother is already in the task, the activities above it are finished and no
        // second copy is stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }
}
