/*
 * Calls the activity's save method first and only then dismisses the dialog.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import android.app.Dialog;
import android.view.View;

class SaveDialogListener implements View.OnClickListener {
	final AddBloodGlucoseActivity activity;
	final Dialog dialog;

	SaveDialogListener(AddBloodGlucoseActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.save();
		dialog.dismiss();
	}
}
