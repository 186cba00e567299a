package com.zensalio.diabetes.activity.profile.bloodglucose;

import com.zensalio.diabetes.utils.IntCallback;

/**
 * The result is ignored, with no action on any outcome.
 */
class BloodGlucoseRequestCallback implements IntCallback {
	final BloodGlucoseActivity activity;

	BloodGlucoseRequestCallback(BloodGlucoseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int result) {
	}
}
