/*
 * Touch listener that consumes no events; returning false passes every touch on to the view's
 * normal handling.
 */
package com.zensalio.diabetes.activity.profile;

import android.view.MotionEvent;
import android.view.View;

class TrackingHomeTouchListener implements View.OnTouchListener {

	final TrackingHomeActivity activity;

	TrackingHomeTouchListener(TrackingHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
