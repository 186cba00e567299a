/*
 * Response handler for BloodGlucoseActivity that passes the context and callback to
 * DiabetesBaseHandler. Both overrides return without acting, so neither a response, empty or not,
 * nor a failure changes anything here.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import android.content.Context;

import com.zensalio.diabetes.utils.DiabetesBaseHandler;
import com.zensalio.diabetes.utils.IntCallback;

import org.apache.http.Header;

class SaveResponseHandler extends DiabetesBaseHandler {
	final BloodGlucoseActivity activity;

	SaveResponseHandler(BloodGlucoseActivity activity, Context ctx,
			IntCallback cb) {
		super(ctx, cb);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		if (response == null || response.equals("")) {
			return;
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String response,
			Throwable error) {
	}
}
