/*
 * Timer task that refreshes RangeActivity's BMI minimum picker each time its timer fires.
 */
package com.zensalio.diabetes.activity.profile;

import java.util.TimerTask;

class BmiMinPickerTask extends TimerTask {
	final RangeActivity activity;

	BmiMinPickerTask(RangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.bmiMinPicker.refresh();
	}
}
