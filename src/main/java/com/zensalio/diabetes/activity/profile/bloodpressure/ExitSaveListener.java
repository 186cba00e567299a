package com.zensalio.diabetes.activity.profile.bloodpressure;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler for saving on exit: it runs the activity's validateAndSave and then closes the
 * dialog in all cases.
 */
class ExitSaveListener implements View.OnClickListener {
	final AddBloodPressureActivity activity;
	final Dialog dialog;

	ExitSaveListener(AddBloodPressureActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		this.activity.validateAndSave();
		this.dialog.dismiss();
	}
}
