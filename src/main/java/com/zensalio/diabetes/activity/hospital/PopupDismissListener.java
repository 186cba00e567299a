/*
 * When the dialog it is attached to is dismissed, hides the selection activity's loadingView.
 * INVISIBLE keeps the view's layout space.
 */
package com.zensalio.diabetes.activity.hospital;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.view.View;

class PopupDismissListener implements OnDismissListener{
	final HospitalActivity mActivity;
	
	PopupDismissListener(HospitalActivity activity){
		mActivity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		mActivity.loadingView.setVisibility(View.INVISIBLE);
	}

}
