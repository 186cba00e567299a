/*
 * Closes the call dialog and hands the hospital's position, name and address to the Baidu Maps app
 * through an intent URI, so it can show a marker there. If building or starting the intent throws,
 * a toast reports the error instead.
 */
package com.zensalio.diabetes.activity.hospital;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.zensalio.diabetes.R;

class NavigationClickListener implements OnClickListener {
	final HospitalDetailActivity mActivity;

	NavigationClickListener(HospitalDetailActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// 启动百度地图显示医院位置
		mActivity.callDialog.dismiss();
		try {
			// Name and address are URI-encoded so spaces, ampersands or non-ASCII text cannot
			// break the query. Coordinates are joined as latitude,longitude.
			Intent intent = Intent.getIntent("intent://map/marker?"
					+ "location=" + mActivity.hospital.getLatitude() + ","
					+ mActivity.hospital.getLongitude() 
					+ "&title=" + Uri.encode(mActivity.hospital.getName())
					+ "&content=" + Uri.encode(mActivity.hospital.getLocation()) 
					+ "&src="
					+ "Samplecorp|Diabetes" 
					+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			mActivity.startActivity(intent); // 启动调用
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
			Toast.makeText(mActivity, mActivity.getString(R.string.hospital_detail_baidu_error), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(mActivity, mActivity.getString(R.string.hospital_detail_baidu_error), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
