/*
 * Timer task that refreshes RangeActivity's HbA1c picker each time its timer fires.
 */
package com.zensalio.diabetes.activity.profile;

import java.util.TimerTask;

class Hba1cPickerTask extends TimerTask {
	final RangeActivity activity;

	Hba1cPickerTask(RangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hba1cPicker.refresh();
	}
}
