/*
 * Touch listener for the map screen that never consumes an event: onTouch always returns false, so
 * the view's own touch handling still runs.
 */
package com.zensalio.diabetes.activity.hospital;

import android.view.MotionEvent;
import android.view.View;

class HospitalMapTouchListener implements View.OnTouchListener {
	final HospitalMapActivity activity;

	HospitalMapTouchListener(HospitalMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
