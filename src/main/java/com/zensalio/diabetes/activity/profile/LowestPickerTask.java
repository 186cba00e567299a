/*
 * Timer task that refreshes RangeActivity's lowest-value picker each time its timer fires.
 */
package com.zensalio.diabetes.activity.profile;

import java.util.TimerTask;

class LowestPickerTask extends TimerTask {
	final RangeActivity activity;

	LowestPickerTask(RangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.lowestPicker.refresh();
	}
}
