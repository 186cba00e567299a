/*
 * Finishes the hospital list screen on a back tap, ignoring the tap whenever
 * AppUtils.isDebounceElapsed returns false.
 */
package com.zensalio.diabetes.activity.hospital;

import android.view.View;

import com.zensalio.diabetes.AppUtils;

class HospitalListBackListener implements View.OnClickListener {
	final HospitalListActivity activity;

	HospitalListBackListener(HospitalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (AppUtils.isDebounceElapsed())
			activity.finish();
	}
}
