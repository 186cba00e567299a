/*
 * Handles the three range entries of the map's popup menu. Each entry sets the title to its range
 * label, closes the popup and calls showNearbyHospitals with 5000, 10000 or 15000, matching the 5,
 * 10 and 15 km labels. Any other view id does nothing.
 */
package com.zensalio.diabetes.activity.hospital;

import android.view.View;

import com.zensalio.diabetes.R;

class HospitalRadiusSelectListener implements View.OnClickListener {
	final HospitalMapActivity activity;

	HospitalRadiusSelectListener(HospitalMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_first:
			activity.titleText.setText(activity
					.getString(R.string.hospital_range_5km));
			activity.popupWindow.dismiss();
			activity.showNearbyHospitals(5000);
			break;
		case R.id.menu_second:
			activity.titleText.setText(activity
					.getString(R.string.hospital_range_10km));
			activity.popupWindow.dismiss();
			activity.showNearbyHospitals(10000);
			break;
		case R.id.menu_third:
			activity.popupWindow.dismiss();
			activity.titleText.setText(activity
					.getString(R.string.hospital_range_15km));
			activity.showNearbyHospitals(15000);
			break;
		}

	}
}
