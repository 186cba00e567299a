package com.zensalio.diabetes.activity.profile.calendar;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands every touch on the date strip to the activity's gestureDetector.
 */
class HorizontalTouchListener implements View.OnTouchListener {
	private final CalendarActivity activity;

	HorizontalTouchListener(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
