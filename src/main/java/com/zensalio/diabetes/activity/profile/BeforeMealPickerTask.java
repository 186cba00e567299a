/*
 * Timer task that refreshes RangeActivity's before-meal picker each time its timer fires.
 */
package com.zensalio.diabetes.activity.profile;

import java.util.TimerTask;

class BeforeMealPickerTask extends TimerTask {
	final RangeActivity activity;

	BeforeMealPickerTask(RangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.beforeMealPicker.refresh();
	}
}
