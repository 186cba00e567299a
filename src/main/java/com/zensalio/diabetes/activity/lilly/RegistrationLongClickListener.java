/*
 * Long-press handler for the registration web view screen: it passes the activity's page title and
 * context to its copyToClipboard method and returns true, so the long press is consumed.
 */
package com.zensalio.diabetes.activity.lilly;

import android.view.View;

class RegistrationLongClickListener implements View.OnLongClickListener {
	final PatientRegistrationWebViewActivity activity;
	
	RegistrationLongClickListener(PatientRegistrationWebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View v) {
		activity.copyToClipboard(activity.pageTitle, activity.context);
		return true;	
	}
}
