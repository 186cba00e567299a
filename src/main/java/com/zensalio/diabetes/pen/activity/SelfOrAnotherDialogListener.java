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
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP. If SelfOrAnother is already in the task, the
        // activities above it are finished and no second copy is stacked.
        intent.addFlags(67108864);
        this.activity.startActivity(intent);
    }
}
