package com.zensalio.diabetes.activity.profile.bloodpressure;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler for leaving without saving: it finishes the activity and then closes the dialog.
 * It sets no result of its own.
 */
class ExitDiscardListener implements View.OnClickListener {
	final AddBloodPressureActivity activity;
	final Dialog dialog;

	ExitDiscardListener(AddBloodPressureActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		this.activity.finish();
		this.dialog.dismiss();
	}
}
