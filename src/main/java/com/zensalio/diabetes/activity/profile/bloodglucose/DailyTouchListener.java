/*
 * Passes every touch on the strip to the fragment's gestureDetector, and the touch counts as
 * consumed only when the detector reports it handled.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import android.view.MotionEvent;
import android.view.View;

class DailyTouchListener implements View.OnTouchListener {
	final BloodGlucoseDailyFragment fragment;

	DailyTouchListener(BloodGlucoseDailyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return fragment.gestureDetector.onTouchEvent(event);
	}
}
