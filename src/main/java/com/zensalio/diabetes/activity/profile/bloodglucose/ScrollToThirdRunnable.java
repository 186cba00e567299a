/*
 * Smoothly scrolls the view down by a third of the display height; for example, a 1920 px tall
 * display gives a target y of 640.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import android.widget.ScrollView;

class ScrollToThirdRunnable implements Runnable {
	final AddBloodGlucoseActivity activity;
	final ScrollView scrollView;

	ScrollToThirdRunnable(AddBloodGlucoseActivity activity,
			ScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		final int height = activity.windowManager.getDefaultDisplay()
				.getHeight();
		scrollView.smoothScrollTo(0, height / 3);
	}
}
