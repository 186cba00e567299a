package com.zensalio.diabetes.activity.profile;

import java.util.TimerTask;

/**
 * Timer task that calls activity.diagnosedDatePicker.refresh() on the Timer thread.
 */
class FifthRefreshTask extends TimerTask {
	final ProfileDetailActivity activity;

	FifthRefreshTask(ProfileDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.diagnosedDatePicker.refresh();
	}

}
