/*
 * Handles the login reply: a 200 stores the account and remember-me setting and replaces this
 * screen with MainActivity, a 202 wipes local data and logs in again, and a failure hides progress
 * and shows a toast.
 */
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
import java.net.HttpURLConnection;

class LoginResponseHandler extends TextHttpResponseHandler{
	final LoginActivity activity;
	
	LoginResponseHandler(LoginActivity a){
		this.activity = a;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		try {
			JSONObject jObject = new JSONObject(responseString);
			// The token is stored before the status check, so the 202 retry sends the token from
			// this reply.
			activity.loginToken = jObject.getString("LoginToken");
			int isFirst = jObject.getInt("IsFirstLogin");
			if(statusCode == HttpURLConnection.HTTP_OK){
				PrefsHelper.saveAccountInfo(activity, activity.accountNumber, activity.wechatNumber,activity. verifyCode, activity.loginToken, isFirst);
				PrefsHelper.savePeriodicLogin(activity, activity.rememberCheckBox.isChecked());
				activity.hideProgress();
				Intent intent = new Intent(activity, MainActivity.class);
				AnimationUtil.setLayout(R.anim.slide_in_right, R.anim.slide_out_left);
				activity.finish();
				activity.startActivity(intent);
			}else if(statusCode == HttpURLConnection.HTTP_ACCEPTED){//清除本地数据后重新登录
				activity.clearLoginData();
				// Progress stays up across the retry, since showProgress skips show when the
				// dialog is already visible.
				activity.login();
			}
		} catch (Exception e) {
			// A missing field or malformed body ends here, hiding progress without a message.
			e.printStackTrace();
			activity.hideProgress();
		}
		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		activity.hideProgress();
		Toast.makeText(activity, activity.getString(R.string.toast_login_error), Toast.LENGTH_SHORT).show();
	}
  
	
}
