/*
 * Timer task that closes a LoadingDialog; LoadingDialog.showTimed runs it once after 1200 ms.
 */
package com.zensalio.diabetes.activity.widget;

import java.util.TimerTask;

class DismissTask extends TimerTask {
	final LoadingDialog loadingDialog;

	DismissTask(LoadingDialog dialog) {
		this.loadingDialog = dialog;
	}

	@Override
	public void run() {
		this.loadingDialog.dialog.dismiss();
	}
}
