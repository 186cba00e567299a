/*
 * Dismisses the activity's dialog on click; the dialog field is read only when the click happens,
 * so it must be non-null by then.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final AddDiabetesPenProfileActivity activity;

    DialogDismissListener(AddDiabetesPenProfileActivity addDiabetesPenProfileActivity) {
        this.activity = addDiabetesPenProfileActivity;
    }

    public void onClick(View v) {
        this.activity.dialog.dismiss();
    }
}
