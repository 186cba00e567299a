/*
 * Finishes the activity and then dismisses the dialog; this listener sets no result, so the
 * caller's OK-only reload does not run.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import android.app.Dialog;
import android.view.View;

class FinishDialogListener implements View.OnClickListener {
	final AddBloodGlucoseActivity activity;
	final Dialog dialog;

	FinishDialogListener(AddBloodGlucoseActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		dialog.dismiss();
	}
}
