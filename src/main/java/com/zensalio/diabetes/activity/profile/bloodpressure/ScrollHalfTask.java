/*
 * Scrolls the view down by half the display height; for example, a 1920 px tall display scrolls to
 * y = 960.
 */
package com.zensalio.diabetes.activity.profile.bloodpressure;

import android.widget.ScrollView;

class ScrollHalfTask implements Runnable {
	final AddBloodPressureActivity activity;
	final ScrollView scrollView;

	ScrollHalfTask(AddBloodPressureActivity addbloodpressureactivity, ScrollView scrollview) {
		activity = addbloodpressureactivity;
		scrollView = scrollview;
	}

	public void run() {
		int height = activity.windowManager.getDefaultDisplay().getHeight();
		scrollView.smoothScrollTo(0, height / 2);
	}
}
