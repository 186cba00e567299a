/*
 * Takes the reply to the WeChat code exchange, stores its openid as wechatNumber and starts the
 * server login.
 */
package com.zensalio.diabetes.activity.login;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class WechatTokenHandler extends TextHttpResponseHandler{
	final LoginActivity activity;
	
	WechatTokenHandler(LoginActivity a){
		this.activity = a;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// A missing openid, a parse error or a failure reply stops here with no message and no
		// retry.
		if(responseString != null){
			try {
				JSONObject jObject = new JSONObject(responseString);
				activity.wechatNumber = jObject.getString("openid");
				activity.login();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		
	}
	
}
