/*
 * Sets dialogType to 1 so the next region choice fills cityText, then shows the region dialog and
 * refreshes the submit state. All of this runs only when AppUtils.isDebounceElapsed() returns
 * true.
 */
package com.zensalio.diabetes.activity.hospital;

import android.view.View;
import android.view.View.OnClickListener;

import com.zensalio.diabetes.AppUtils;

class ProvinceClickListener implements OnClickListener{
	final HospitalActivity mActivity;

	ProvinceClickListener(HospitalActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isDebounceElapsed()) {
		mActivity.dialogType = 1;
		mActivity.showHospitalDialog();
		mActivity.updateSubmitState();
		}
	}
}
