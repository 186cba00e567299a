/*
 * Handles the reply to the profile submission made by the order information activity. Both failure
 * callbacks run the library's default handling, show the generic HTTP error and dismiss progress;
 * success reads responseCode.Code and then either switches the activity to its submitted state or
 * shows the server's remark.
 */
package com.zensalio.diabetes.pen.activity;

import org.apache.http.Header;
import org.json.JSONObject;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.pen.util.ActivityHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

class OrderInformationResponseHandler extends JsonHttpResponseHandler {

	final OrderInformationActivity activity;
	
	OrderInformationResponseHandler(OrderInformationActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		ActivityHelper.showMessage(this.activity, this.activity.getResources().getString(R.string.http_error));
		this.activity.dismissProgress();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		ActivityHelper.showMessage(this.activity, this.activity.getResources().getString(R.string.http_error));
		this.activity.dismissProgress();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// Progress is dismissed before parsing, so the indicator closes even when the body lacks
		// responseCode and the catch runs.
		this.activity.dismissProgress();
		try{
			JSONObject rObject = response.getJSONObject("responseCode");
			String code = rObject.getString("Code");
			// remark is optional, so a reply without it still reaches
			// showSubmittedState.
			String des = rObject.optString("remark");
			//succeed
			if("201".equals(code) || "200".equals(code)){
				this.activity.showSubmittedState();
			}
			//failed
			else{
				ActivityHelper.showMessage(activity, des);
			}
		}catch(Exception e){
			e.printStackTrace();
			ActivityHelper.showMessage(this.activity, this.activity.getResources().getString(R.string.http_error));
		}
	}
	
}
