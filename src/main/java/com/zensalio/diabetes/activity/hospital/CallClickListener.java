/*
 * Places a phone call to the detail screen's hospital when the view is clicked. The stored number
 * has its dashes and outer whitespace removed before it is wrapped in a tel: URI for ACTION_CALL.
 */
package com.zensalio.diabetes.activity.hospital;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class CallClickListener implements OnClickListener {
	final HospitalDetailActivity mActivity;

	CallClickListener(HospitalDetailActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = mActivity.hospital.getPhone();
		phone = phone.replaceAll("-", "").trim();
		// 用intent启动拨打电话
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		mActivity.startActivity(intent);
	}
}
