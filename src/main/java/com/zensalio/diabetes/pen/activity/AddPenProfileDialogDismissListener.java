/*
 * Dismisses the alert dialog passed in at construction whenever the click fires; the click changes
 * no state on the activity it also holds.
 */
package com.zensalio.diabetes.pen.activity;

import android.app.AlertDialog;
import android.view.View;

class AddPenProfileDialogDismissListener implements View.OnClickListener {

	final AddDiabetesPenProfileActivity activity;
	final AlertDialog dialog;
	
	AddPenProfileDialogDismissListener(AddDiabetesPenProfileActivity activity, AlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}

}
