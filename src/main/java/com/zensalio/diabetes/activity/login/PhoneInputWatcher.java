/*
 * Keeps the phone field grouped as 3-4-4 digits while typing and copies the number without spaces
 * into accountNumber for the rest of the login screen.
 */
package com.zensalio.diabetes.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneInputWatcher implements TextWatcher{
	final LoginActivity activity;
	
	PhoneInputWatcher(LoginActivity a){
		this.activity = a;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		//获取去除空格后的电话号码
		activity.accountNumber = activity.phoneInput.getText().toString().replaceAll(" ", "");
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null && s.length() != 0) {
			// 实现格式为3 4 4方式的简单方法
			StringBuilder mx = new StringBuilder();
			for (int i = 0; i < s.length(); i++) {
				// 位置3和8上的字符保留，其余位置去掉空格
				if (i == 3 || i == 8 || s.charAt(i) != ' ') {
					mx.append(s.charAt(i));
					// 第4和第9位不是空格时在其前面插入空格
					if ((mx.length() == 4 || mx.length() == 9)
							&& (mx.charAt(mx.length() - 1)) != ' ') {
						mx.insert(mx.length() - 1, ' ');
					}
				}
			}

			// This equality check stops the recursion, because setText fires this watcher again
			// with text that is already formatted.
			if (!mx.toString().equals(s.toString())) {
				int index = start + 1;
				if (mx.charAt(start) == ' ') {
					if (before == 0) {
						// For that example start is 3 and before is 0, so index goes from 4 to 5,
						// leaving the cursor after the new digit.
						index++;
					} else {
						index--;
					}
				} else {
					if (before == 1) {
						index--;
					}
				}
				activity.phoneInput.setText(mx.toString());
				activity.phoneInput.setSelection(index);
			}

		}
		
	}
	
}
