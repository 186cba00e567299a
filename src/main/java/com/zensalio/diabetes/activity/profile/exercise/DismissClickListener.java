/*
 * Click handler for the delete confirmation's cancel button; it only closes the dialog and leaves
 * the record as it is.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener{	
	final AddExerciseActivity activity;
	final Dialog dialog;
	
	DismissClickListener(AddExerciseActivity activity, Dialog dialog){
		super();
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {		
		dialog.dismiss();
	}
}
