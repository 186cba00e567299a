/*
 * Sets needCenter before starting the location client and asking it for a fix, so the flag is
 * already set when that fix arrives.
 */
package com.zensalio.diabetes.activity.hospital;

import android.view.View;

class HospitalLocateClickListener implements View.OnClickListener {
	final HospitalMapActivity activity;

	HospitalLocateClickListener(HospitalMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.needCenter = true;
		activity.locClient.start();
		activity.locClient.requestLocation();
	}
}
