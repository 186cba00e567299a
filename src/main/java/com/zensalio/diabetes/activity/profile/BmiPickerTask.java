/*
 * Timer task that refreshes RangeActivity's BMI picker each time its timer fires.
 */
package com.zensalio.diabetes.activity.profile;

import java.util.TimerTask;

class BmiPickerTask extends TimerTask {
	final RangeActivity activity;

	BmiPickerTask(RangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.bmiPicker.refresh();
	}
}
