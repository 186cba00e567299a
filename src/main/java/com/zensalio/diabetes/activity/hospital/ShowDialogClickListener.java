/*
 * Shows the detail screen's call dialog. While callDialog is still null, showCallDialog is called
 * first; later clicks reuse the same instance.
 */
package com.zensalio.diabetes.activity.hospital;

import android.view.View;
import android.view.View.OnClickListener;

class ShowDialogClickListener implements OnClickListener {
	final HospitalDetailActivity mActivity;

	ShowDialogClickListener(HospitalDetailActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (mActivity.callDialog == null) {
			mActivity.showCallDialog();
		}
		mActivity.callDialog.show();
	}
}
