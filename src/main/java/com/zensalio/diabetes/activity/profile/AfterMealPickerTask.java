/*
 * Timer task that refreshes RangeActivity's after-meal picker each time its timer fires.
 */
package com.zensalio.diabetes.activity.profile;

import java.util.TimerTask;

class AfterMealPickerTask extends TimerTask {
	final RangeActivity activity;

	AfterMealPickerTask(RangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.afterMealPicker.refresh();
	}

}
