/*
 * IntCallback kept with its BloodGlucoseActivity; onResult returns at once, so no result code
 * changes anything.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import com.zensalio.diabetes.utils.IntCallback;

class MonthlyShareCallback implements IntCallback {
	final BloodGlucoseActivity activity;

	MonthlyShareCallback(BloodGlucoseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int result) {
	}
}
