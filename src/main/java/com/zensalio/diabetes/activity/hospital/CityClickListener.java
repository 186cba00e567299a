/*
 * Sets the activity's dialogType to 2 and shows its region dialog, but only when
 * AppUtils.isDebounceElapsed() returns true. RegionItemClickListener then writes the picked value
 * into hospitalText.
 */
package com.zensalio.diabetes.activity.hospital;

import android.view.View;
import android.view.View.OnClickListener;

import com.zensalio.diabetes.AppUtils;

class CityClickListener implements OnClickListener{
	final HospitalActivity mActivity;

	CityClickListener(HospitalActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isDebounceElapsed()) {
		mActivity.dialogType = 2;
		mActivity.showHospitalDialog();
	}
	}
}
