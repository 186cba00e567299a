/*
 * Timer task that closes a MessageDialog; MessageDialog.showTimed runs it once after its delay.
 */
package com.zensalio.diabetes.activity.widget;

import java.util.TimerTask;

class DismissMessageTask extends TimerTask{
	final MessageDialog messageDialog;

	DismissMessageTask(MessageDialog dialog) {
		this.messageDialog = dialog;
	}

	@Override
	public void run() {
		this.messageDialog.dialog.dismiss();
	}
}
