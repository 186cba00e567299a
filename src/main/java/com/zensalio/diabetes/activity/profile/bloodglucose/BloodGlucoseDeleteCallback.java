/*
 * IntCallback bound to a BloodGlucoseActivity; whatever int arrives, onResult returns without
 * changing the activity.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import com.zensalio.diabetes.utils.IntCallback;

class BloodGlucoseDeleteCallback implements IntCallback {
	final BloodGlucoseActivity activity;

	BloodGlucoseDeleteCallback(BloodGlucoseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int result) {
	}
}
