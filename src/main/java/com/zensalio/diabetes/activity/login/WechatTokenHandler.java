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
	public void onSuccess(int arg0, Header[] arg1, String arg2) {
		if(arg2 != null){
			try {
				JSONObject jObject = new JSONObject(arg2);
				activity.wechatNumber = jObject.getString("openid");
				activity.login();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	@Override
	public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
		
	}
	
}
