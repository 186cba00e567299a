package com.zensalio.diabetes.activity.login;

import android.content.Intent;
import android.widget.Toast;

import com.zensalio.diabetes.MainActivity;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.utils.AnimationUtil;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class LoginResponseHandler extends TextHttpResponseHandler{
	final LoginActivity activity;
	
	LoginResponseHandler(LoginActivity a){
		this.activity = a;
	}
	
	@Override
	public void onSuccess(int arg0, Header[] arg1, String arg2) {
		try {
			JSONObject jObject = new JSONObject(arg2);
			activity.loginToken = jObject.getString("LoginToken");
			int isFirst = jObject.getInt("IsFirstLogin");
			if(arg0 == 200){
				PrefsHelper.saveAccountInfo(activity, activity.accountNumber, activity.wechatNumber,activity. verifyCode, activity.loginToken, isFirst);
				PrefsHelper.savePeriodicLogin(activity, activity.rememberCheckBox.isChecked());
				activity.hideProgress();
				Intent intent = new Intent(activity, MainActivity.class);
				AnimationUtil.setLayout(R.anim.slide_in_right, R.anim.slide_out_left);
				activity.finish();
				activity.startActivity(intent);
			}else if(arg0 == 202){//清除本地数据后重新登录
				activity.clearLoginData();
				activity.login();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.hideProgress();
		}
		
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
		activity.hideProgress();
		Toast.makeText(activity, activity.getString(R.string.toast_login_error), Toast.LENGTH_SHORT).show();
	}
  
	
}
