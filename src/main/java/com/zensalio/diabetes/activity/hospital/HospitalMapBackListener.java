/*
 * Finishes the hospital map screen on a back tap, ignoring the tap whenever
 * AppUtils.isDebounceElapsed returns false.
 */
package com.zensalio.diabetes.activity.hospital;

import android.view.View;

import com.zensalio.diabetes.AppUtils;

class HospitalMapBackListener implements View.OnClickListener {
	final HospitalMapActivity activity;

	HospitalMapBackListener(HospitalMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (AppUtils.isDebounceElapsed())
			activity.finish();
	}
}
