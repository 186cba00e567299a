/*
 * An IntCallback for BloodGlucoseActivity whose onResult does nothing with the result it receives.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import com.zensalio.diabetes.utils.IntCallback;

class BloodGlucoseUploadCallback implements IntCallback {
	final BloodGlucoseActivity activity;

	BloodGlucoseUploadCallback(BloodGlucoseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int result) {
	}
}
