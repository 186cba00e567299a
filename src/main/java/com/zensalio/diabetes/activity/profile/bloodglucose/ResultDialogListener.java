/*
 * Closes the dialog, then finishes the activity with RESULT_OK, so the daily fragment's
 * onActivityResult reloads the day.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import android.app.Activity;
import android.view.View;

import com.zensalio.diabetes.activity.widget.StyledDialog;

class ResultDialogListener implements View.OnClickListener {
	final AddBloodGlucoseActivity activity;
	final StyledDialog dialog;

	ResultDialogListener(AddBloodGlucoseActivity activity, StyledDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
