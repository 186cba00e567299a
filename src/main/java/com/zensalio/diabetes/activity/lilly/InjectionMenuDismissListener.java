/*
 * Click handler that only closes the injection menu activity's dialog, without saving a profile or
 * opening a screen.
 */
package com.zensalio.diabetes.activity.lilly;

import android.view.View;

class InjectionMenuDismissListener implements View.OnClickListener {
	final InjectionMenuActivity activity;
	
	InjectionMenuDismissListener(InjectionMenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
