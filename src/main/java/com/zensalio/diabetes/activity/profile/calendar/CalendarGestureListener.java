package com.zensalio.diabetes.activity.profile.calendar;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Long presses on the date strip are consumed without doing anything.
 */
class CalendarGestureListener extends GestureDetector.SimpleOnGestureListener {
	final CalendarActivity activity;

	CalendarGestureListener(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
}
