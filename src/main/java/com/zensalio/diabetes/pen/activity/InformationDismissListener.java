package com.zensalio.diabetes.pen.activity;

import android.view.View;

/**
 * Closes the activity's dialog, so that field must be set before a click.
 */
class InformationDismissListener implements View.OnClickListener {

	final InformationActivity activity;
	
	InformationDismissListener(InformationActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}

}
