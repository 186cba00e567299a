/*
 * Scrolls the editor so the notes field just made visible comes into view.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import android.widget.ScrollView;

class ScrollToMiddleRunnable implements Runnable {
	final AddExerciseActivity activity;
	final ScrollView scrollView;
	
	ScrollToMiddleRunnable(AddExerciseActivity activity, ScrollView scrollView){
		super();
		this.activity = activity;
		this.scrollView = scrollView;
	}
	@Override
	public void run() {							
		int height = activity.windowManager.getDefaultDisplay().getHeight();
		// Scrolls down by half the display height: a 1920-pixel display scrolls to 960.
		scrollView.smoothScrollTo(0, height / 2);
	}
}
