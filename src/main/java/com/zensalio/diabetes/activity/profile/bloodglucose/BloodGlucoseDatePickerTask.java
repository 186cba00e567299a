/*
 * A TimerTask that refreshes AddBloodGlucoseActivity's date picker; under a java.util.Timer, run
 * executes on the timer's thread.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import java.util.TimerTask;

class BloodGlucoseDatePickerTask extends TimerTask {
	final AddBloodGlucoseActivity activity;

	BloodGlucoseDatePickerTask(AddBloodGlucoseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.datePicker.refresh();
	}
}
