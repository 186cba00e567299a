/*
 * Opens HospitalListActivity with the current selections when AppUtils.isDebounceElapsed() allows
 * it. The "province" extra comes from cityText and the "city" extra from hospitalText, matching
 * how RegionItemClickListener fills those fields.
 */
package com.zensalio.diabetes.activity.hospital;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zensalio.diabetes.AppUtils;

class OpenHospitalListListener implements OnClickListener {
	final HospitalActivity mActivity;

	OpenHospitalListListener(HospitalActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isDebounceElapsed()) {
		// 跳转到商店列表页面
		Intent intent = new Intent(mActivity, HospitalListActivity.class);
		intent.putExtra("province", mActivity.cityText.getText().toString());
		intent.putExtra("city", mActivity.hospitalText.getText().toString());
		mActivity.startActivity(intent);
	}
	}

}
