/*
 * Opens HospitalMapActivity on click, only when AppUtils.isDebounceElapsed() returns true. No
 * extras are sent; the map screen gets its position from its own location client.
 */
package com.zensalio.diabetes.activity.hospital;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zensalio.diabetes.AppUtils;

class OpenMapClickListener implements OnClickListener {
	final HospitalActivity mActivity;

	OpenMapClickListener(HospitalActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isDebounceElapsed()) {
		// 跳转到地图页面
		Intent intent = new Intent(mActivity, HospitalMapActivity.class);
		mActivity.startActivity(intent);
		}
	}

}
