/*
 * Forwards a tap to the map activity's showPopup, passing the tapped view along.
 */
package com.zensalio.diabetes.activity.hospital;

import android.view.View;

class HospitalMapButtonListener implements View.OnClickListener {
	final HospitalMapActivity activity;

	HospitalMapButtonListener(HospitalMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPopup(v);
	}
}
