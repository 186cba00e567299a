package com.zensalio.diabetes.activity.login;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.utils.AnimationUtil;

class DelayedExitThread extends Thread{
	final LoginActivity activity;
	
	DelayedExitThread(LoginActivity a){
		this.activity = a;
	}
	
	@Override
	public void run() {
		try {
			sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.hideProgress();
		AnimationUtil.setLayout(R.anim.slide_in_right,
				R.anim.slide_out_left);
		activity.finish();
	}
}
