package com.zensalio.diabetes.activity.profile;

import java.util.TimerTask;

/**
 * Timer task that refreshes activity.beforeMealPicker on the Timer thread.
 */
class RangeRefreshTask extends TimerTask {
	final RangeActivity activity;

	RangeRefreshTask(RangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.beforeMealPicker.refresh();
	}
}
