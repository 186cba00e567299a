/*
 * Smoothly scrolls the given view to two thirds of the display height. For a 1920-pixel display
 * the target y is 1280; it is posted when the BMI tip is expanded.
 */
package com.zensalio.diabetes.activity.profile.bmi;

import android.widget.ScrollView;

class ScrollToTwoThirdsRunnable implements Runnable {
	final AddBMIActivity activity;
	final ScrollView scrollView;

	ScrollToTwoThirdsRunnable(AddBMIActivity activity, ScrollView scrollView) {
		super();
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		int height = activity.windowManager.getDefaultDisplay().getHeight();
		scrollView.smoothScrollTo(0, height * 2 / 3);
		
	}
		
}
