package com.zensalio.diabetes.activity.profile;

import java.util.TimerTask;

/**
 * Timer task that refreshes activity.lowestPicker on the Timer thread.
 */
class RangeSummaryTask extends TimerTask {
	final RangeActivity activity;

	RangeSummaryTask(RangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.lowestPicker.refresh();
	}
}
