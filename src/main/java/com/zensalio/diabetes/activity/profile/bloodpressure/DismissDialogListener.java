package com.zensalio.diabetes.activity.profile.bloodpressure;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that only closes the given dialog and leaves the activity running, with no result
 * set.
 */
class DismissDialogListener implements View.OnClickListener {
	final AddBloodPressureActivity activity;
	final Dialog dialog;

	DismissDialogListener(AddBloodPressureActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
