/*
 * Parses the server's version reply as an integer and compares it with the activity's regionType.
 * A larger server value triggers fetchHospitals to reload the hospital list.
 */
package com.zensalio.diabetes.activity.hospital;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class VersionResponseHandler extends TextHttpResponseHandler {
	final HospitalActivity mActivity;

	VersionResponseHandler(HospitalActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		if(response != null && !response.equals("")){
			int version = Integer.parseInt(response);
			if(mActivity.regionType < version){
				//需要更新商店列表
				mActivity.fetchHospitals();
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

	}
}
