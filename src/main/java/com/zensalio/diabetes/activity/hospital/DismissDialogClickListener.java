/*
 * Dismisses the detail activity's callDialog on click. callDialog must already exist;
 * ShowDialogClickListener creates it before showing it.
 */
package com.zensalio.diabetes.activity.hospital;

import android.view.View;
import android.view.View.OnClickListener;

class DismissDialogClickListener implements OnClickListener {
	final HospitalDetailActivity mActivity;

	DismissDialogClickListener(HospitalDetailActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.callDialog.dismiss();
	}
}
