/*
 * A TimerTask that refreshes AddBloodGlucoseActivity's value picker on the thread that runs it.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import java.util.TimerTask;

class ValuePickerTask extends TimerTask {
	final AddBloodGlucoseActivity activity;

	ValuePickerTask(AddBloodGlucoseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.valuePicker.refresh();
	}
}
