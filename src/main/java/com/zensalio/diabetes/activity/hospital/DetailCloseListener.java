/*
 * Finishes the hospital detail screen on click, but only when AppUtils.isDebounceElapsed() returns
 * true. Otherwise the click does nothing.
 */
package com.zensalio.diabetes.activity.hospital;

import android.view.View;
import android.view.View.OnClickListener;

import com.zensalio.diabetes.AppUtils;

class DetailCloseListener implements OnClickListener {
	final HospitalDetailActivity mActivity;

	DetailCloseListener(HospitalDetailActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isDebounceElapsed()) {
			mActivity.finish();
		}
	}
}
