package com.zensalio.diabetes.activity.profile;

import java.util.TimerTask;

/**
 * Timer task that calls activity.refreshable.refresh() on the Timer thread.
 */
class ProfileDetailTimerTask extends TimerTask {
	final ProfileDetailActivity activity;

	ProfileDetailTimerTask(ProfileDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.refreshable.refresh();
	}
}
