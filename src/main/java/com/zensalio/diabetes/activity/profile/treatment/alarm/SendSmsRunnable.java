/*
 * Runnable that starts the SMS flow on its activity field, which must be set before run is called.
 */
package com.zensalio.diabetes.activity.profile.treatment.alarm;

class SendSmsRunnable implements Runnable {
	SingleAlertActivity activity;

	@Override
	public void run() {
		activity.onSendSms();
	}
}
