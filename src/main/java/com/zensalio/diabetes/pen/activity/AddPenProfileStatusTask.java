/*
 * Timer task whose every run calls refresh on the activity's birthday popup, which must exist
 * before the task is scheduled.
 */
package com.zensalio.diabetes.pen.activity;

import java.util.TimerTask;

class AddPenProfileStatusTask extends TimerTask {
	final AddDiabetesPenProfileActivity activity;
	
	AddPenProfileStatusTask(AddDiabetesPenProfileActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.birthdayPopup.refresh();
	}

}
