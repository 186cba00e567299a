/*
 * Receives an int result for a BloodGlucoseActivity and does nothing with it, since onResult has
 * an empty body.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import com.zensalio.diabetes.utils.IntCallback;

class WeeklyShareCallback implements IntCallback {
	final BloodGlucoseActivity activity;

	WeeklyShareCallback(BloodGlucoseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int result) {
	}
}
