/*
 * Shows the match icon whenever the typed code equals verifyCode and hides it otherwise, updating
 * after every edit.
 */
package com.zensalio.diabetes.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class VerifyCodeWatcher implements TextWatcher{
	final LoginActivity activity;
	
	VerifyCodeWatcher(LoginActivity a){
		this.activity = a;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An empty field leaves the icon as it was; the comparison is numeric, so a typed "0123"
		// matches a code of 123.
		if(activity.codeInput.getText().toString() != null&&!(activity.codeInput.getText().toString().equals(""))){
			int inputedCode = Integer.parseInt(activity.codeInput.getText().toString().trim());
			//验证码相同则显示正确的图标
			if(inputedCode == activity.verifyCode){
				activity.codeMatchIcon.setVisibility(View.VISIBLE);
			}else {
				activity.codeMatchIcon.setVisibility(View.INVISIBLE);
			}			
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
