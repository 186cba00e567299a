/*
 * Finishes the hospital selection activity on click when AppUtils.isDebounceElapsed() returns
 * true. Otherwise the click is dropped without effect.
 */
package com.zensalio.diabetes.activity.hospital;

import android.view.View;
import android.view.View.OnClickListener;

import com.zensalio.diabetes.AppUtils;

class FinishClickListener implements OnClickListener {
	final HospitalActivity mActivity;

	FinishClickListener(HospitalActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isDebounceElapsed()) {
		mActivity.finish();
		}
	}

}
