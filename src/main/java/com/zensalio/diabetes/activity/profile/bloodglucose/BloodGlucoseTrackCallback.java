/*
 * Holds a BloodGlucoseActivity as an IntCallback; onResult drops any result passed to it without
 * touching the screen.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import com.zensalio.diabetes.utils.IntCallback;

class BloodGlucoseTrackCallback implements IntCallback {
	final BloodGlucoseActivity activity;

	BloodGlucoseTrackCallback(BloodGlucoseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int result) {
	}
}
