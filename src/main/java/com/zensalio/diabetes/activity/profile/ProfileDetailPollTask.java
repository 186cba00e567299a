package com.zensalio.diabetes.activity.profile;

import java.util.TimerTask;

/**
 * Timer task that calls activity.pollRefreshable.refresh() on the Timer thread.
 */
class ProfileDetailPollTask extends TimerTask {
	final ProfileDetailActivity activity;

	ProfileDetailPollTask(ProfileDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pollRefreshable.refresh();
	}

}
