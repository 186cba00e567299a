package com.zensalio.diabetes.activity.profile;

import java.util.TimerTask;

/**
 * Timer task that calls activity.birthdayPicker.refresh() on the Timer thread.
 */
class BirthdayPickerTask extends TimerTask {
	final ProfileDetailActivity activity;

	BirthdayPickerTask(ProfileDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.birthdayPicker.refresh();
	}
}
