/*
 * Stores the code from the send-code reply in verifyCode, which the watcher and the login click
 * compare with the typed code.
 */
package com.zensalio.diabetes.activity.login;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class VerifyCodeHandler extends TextHttpResponseHandler{
	final LoginActivity activity;
	
	VerifyCodeHandler(LoginActivity a){
		this.activity = a;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// An empty body, a parse error or a failure reply leaves the previous code in place, 0 if
		// none arrived.
		if(responseString != null&&!(responseString.equals(""))){
			try {
				JSONObject jObject = new JSONObject(responseString);
				activity.verifyCode = Integer.parseInt(jObject.getString("VerifyCode"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		
	}

}
