/*
 * Click handler for ConfirmDialog's only button: it reports type 2, item 0 and a null value to the
 * listener if one is set, then dismisses the dialog.
 */
package com.zensalio.diabetes.activity.widget;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final ConfirmDialog confirmDialog;

	ConfirmClickListener(ConfirmDialog dialog) {
		this.confirmDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (this.confirmDialog.listener != null) {
			this.confirmDialog.listener.onItemSelected(2, 0, null);
		}
		this.confirmDialog.dialog.dismiss();
	}
}
