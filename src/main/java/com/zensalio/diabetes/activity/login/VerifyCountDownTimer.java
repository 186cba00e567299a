/*
 * Drives the send-code button's 60-second lockout: each tick shows the remaining seconds, and the
 * finish re-enables the button and clears the code field and match icon.
 */
package com.zensalio.diabetes.activity.login;

import android.os.CountDownTimer;
import android.view.View;

import com.zensalio.diabetes.R;

class VerifyCountDownTimer extends CountDownTimer{
	final LoginActivity activity;
	
	VerifyCountDownTimer(LoginActivity a ,long millisInFuture, long countDownInterval){
		super(millisInFuture,countDownInterval);
		activity = a;
	}
	
	@Override
	public void onFinish() {
		activity.sendCodeButton.setText(activity.getString(R.string.login_getverificationcode_again));
		activity.sendCodeButton.setEnabled(true);
		activity.codeInput.setText("");
		activity.codeMatchIcon.setVisibility(View.INVISIBLE);
	}
	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division drops the fraction, so 42500 ms left shows "42s".
		activity.sendCodeButton.setText(millisUntilFinished/1000+"s");
	}
	
}
