/*
 * Gesture callbacks for the daily calendar strip. Long presses are overridden to do nothing, and
 * other gestures keep SimpleOnGestureListener's defaults.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DailyGestureListener extends GestureDetector.SimpleOnGestureListener {
	final BloodGlucoseDailyFragment fragment;

	DailyGestureListener(BloodGlucoseDailyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// ignore
	}
}
