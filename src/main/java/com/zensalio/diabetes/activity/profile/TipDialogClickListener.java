/*
 * Click handler for a tip dialog shown by RangeActivity: any click on its view dismisses the
 * dialog it was created with.
 */
package com.zensalio.diabetes.activity.profile;

import android.view.View;

import com.zensalio.diabetes.activity.widget.StyledDialog;

class TipDialogClickListener implements android.view.View.OnClickListener {
	final RangeActivity activity;
	final StyledDialog dialog;

	TipDialogClickListener(RangeActivity activity, StyledDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
