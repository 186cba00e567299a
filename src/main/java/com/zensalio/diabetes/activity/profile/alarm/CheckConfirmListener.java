/*
 * OK-button handler for the weekday picker; it takes the same finishWithSelection path as the back
 * key.
 */
package com.zensalio.diabetes.activity.profile.alarm;

import android.view.View;

class CheckConfirmListener implements View.OnClickListener {
	final CheckActivity activity;
	
	CheckConfirmListener(CheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithSelection();
	}

}
