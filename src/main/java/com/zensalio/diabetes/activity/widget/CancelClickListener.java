package com.zensalio.diabetes.activity.widget;

import android.view.View;

/**
 * Cancel handler for a DeleteConfirmDialog that only closes the dialog through its package-visible
 * field and calls no delete method.
 */
class CancelClickListener implements View.OnClickListener {
	final DeleteConfirmDialog deleteDialog;

	CancelClickListener(DeleteConfirmDialog deleteConfirmDialog) {
		this.deleteDialog = deleteConfirmDialog;
	}

	@Override
	public void onClick(View v) {
		this.deleteDialog.dialog.dismiss();
	}
}
