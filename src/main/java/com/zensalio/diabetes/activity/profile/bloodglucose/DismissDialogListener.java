/*
 * Closes the dialog it was built with and nothing else; the activity stays open.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final AddBloodGlucoseActivity activity;
	final Dialog dialog;

	DismissDialogListener(AddBloodGlucoseActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
