/*
 * Timer task that refreshes RangeActivity's BMI maximum picker each time its timer fires.
 */
package com.zensalio.diabetes.activity.profile;

import java.util.TimerTask;

class BmiMaxPickerTask extends TimerTask {
	final RangeActivity activity;

	BmiMaxPickerTask(RangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.bmiMaxPicker.refresh();
	}
}
