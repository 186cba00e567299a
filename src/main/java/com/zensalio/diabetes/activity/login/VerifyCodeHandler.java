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
	public void onSuccess(int arg0, Header[] arg1, String arg2) {
		if(arg2 != null&&!(arg2.equals(""))){
			try {
				JSONObject jObject = new JSONObject(arg2);
				activity.verifyCode = Integer.parseInt(jObject.getString("VerifyCode"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	@Override
	public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
		
	}

}
