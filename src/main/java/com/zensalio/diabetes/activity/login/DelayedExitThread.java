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
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A screen closed during the wait has dismissed and dropped its dialog at destroy.
				if (activity.isFinishing()) {
					return;
				}
				activity.hideProgress();
				AnimationUtil.setLayout(R.anim.slide_in_right,
						R.anim.slide_out_left);
				activity.finish();
			}
		});
	}
}
