/*
 * Routes clicks on the login screen's four controls by view id: the login button validates the
 * phone and code and calls login, the WeChat icon starts authorization, the send button starts the
 * countdown and the code request, and the hospital row opens the picker.
 */
package com.zensalio.diabetes.activity.login;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.Toast;

import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.utils.ApiClient;
import com.zensalio.diabetes.utils.PrefsHelper;

class LoginClickListener implements View.OnClickListener{
	final LoginActivity activity;
	
	LoginClickListener(LoginActivity a){
		this.activity = a;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_login:
			//测试账号使用固定的验证码登录（仅限可调试构建）
			if((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
					&&activity.accountNumber.equals("11111111111")&&activity.codeInput.getText().toString().trim().equals("123456")){
				activity.login();
				activity.loginButton.setClickable(false);
			}else{
				// The checks run in order and the first failure shows a toast: phone length, same
				// number the code was sent to, non-empty code, code equal to verifyCode, code
				// still within three minutes.
				if(!activity.isValidPhone(activity.accountNumber)){
					Toast.makeText(activity, activity.getString(R.string.toast_invalid_phone_number), Toast.LENGTH_SHORT).show();
				}else if(!activity.accountNumber.equals(activity.codeSentPhone)){
					Toast.makeText(activity, activity.getString(R.string.toast_login_fail), Toast.LENGTH_SHORT).show();
				}else{
					if(activity.codeInput.getText().toString().trim()!=null&&!activity.codeInput.getText().toString().trim().equals("")){
						int inputedCode = Integer.parseInt(activity.codeInput.getText().toString().trim());
						if(inputedCode == activity.verifyCode){
							// The expiry check uses the time saved when the send button was
							// pressed: with a saved time T, a click at T + 200000 ms falls outside
							// the 180000 ms window, so the field is cleared and the icon hidden.
							if(!activity.isRecentlySent(PrefsHelper.getInvalidTime(activity))){
								activity.codeInput.setText("");
								activity.codeMatchIcon.setVisibility(View.INVISIBLE);
								Toast.makeText(activity,activity.getString(R.string.toast_code_invalid_enter_new), Toast.LENGTH_SHORT).show();
								// This break leaves the whole switch, so login is not attempted.
								break;
							}
							activity.login();
							// It stays unclickable until hideProgress runs after a reply, so
							// repeated taps send no extra request.
							activity.loginButton.setClickable(false);
						}else {
							Toast.makeText(activity, activity.getString(R.string.toast_login_fail), Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(activity, activity.getString(R.string.toast_login_fail), Toast.LENGTH_SHORT).show();
					}	
				}
				break;
			}
			//测试账号登录后继续执行微信登录流程
		case R.id.login_wechat_icon:
			//微信登录
			activity.initWxApi();
			//判断是否安装了微信
			if(!activity.wxApi.isWXAppInstalled()){
				Toast.makeText(activity, activity.getString(R.string.toast_wechat_not_installed), Toast.LENGTH_SHORT).show();
			}else{
				PrefsHelper.savePeriodicLogin(activity, activity.rememberCheckBox.isChecked());
				activity.sendWechatAuth();
			}

			break;
		case R.id.btn_login_sendVerifyCode:
			// With no network the click does nothing and shows no message.
			if(ApiClient.isNetworkAvailable(activity)){
				//如果电话有效则开始倒计时，并发送验证码请求
				if(activity.isValidPhone(activity.accountNumber)){
					activity.codeMatchIcon.setVisibility(View.INVISIBLE);
					activity.codeInput.setText("");;
					activity.countDownTimer.start();
					activity.sendCodeButton.setEnabled(false);
					activity.sendIdentifyingCode();
					// The send time is saved when the request is made, not when the reply arrives,
					// and the success toast likewise shows before any reply.
					PrefsHelper.saveInvalidTime(activity, System.currentTimeMillis());
					Toast.makeText(activity, activity.getString(R.string.toast_send_code_success), Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(activity, activity.getString(R.string.toast_invalid_phone_number), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.rl_login_hospital:
			// 选择医院
			if(AppUtils.isDebounceElapsed()){					
				activity.showHospitalPicker();
			}
			break;
		default:
			break;
		}
	}
}
