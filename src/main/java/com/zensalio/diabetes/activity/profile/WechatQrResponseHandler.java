/*
 * First step of the QR request: it parses the JSON reply, and when "Status" is "200" with a
 * non-empty "Url" it downloads that URL using WechatQrImageHandler. Every other outcome, including
 * an empty body, a JSON error or a failed request, closes the activity's progress dialog.
 */
package com.zensalio.diabetes.activity.profile;

import org.apache.http.Header;
import org.json.JSONObject;

import com.zensalio.diabetes.utils.DataSyncUtils;
import com.loopj.android.http.TextHttpResponseHandler;

class WechatQrResponseHandler extends TextHttpResponseHandler {
	final WechatShareActivity activity;

	WechatQrResponseHandler(WechatShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		if (response == null || response.equals("")) {
			activity.dismissProgress();
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.getString("Status");
			if (status.equals("200")) {
				String url = jsonObject.getString("Url");
				if (url == null || url.equals("")) {
					activity.dismissProgress();
					return;
				}
				// Returns without dismissing, so the progress dialog stays up until the image
				// handler finishes.
				DataSyncUtils.getRequest(url, new WechatQrImageHandler(this));
				return;
			}
			activity.dismissProgress();
		} catch (Exception e) {
			e.printStackTrace();
			activity.dismissProgress();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
		activity.dismissProgress();
	}
}
