/*
 * Runs on the looper it was created on and turns message 0 from CountdownDialog's timer thread
 * into a dismiss; other codes are ignored.
 */
package com.zensalio.diabetes.activity.profile.alarm;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
	final CountdownDialog dialog;

	DismissHandler(CountdownDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			dialog.dismiss();
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
