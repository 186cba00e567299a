/*
 * Timer task whose every run calls refresh on the activity's city popup, which must exist before
 * the task is scheduled.
 */
package com.zensalio.diabetes.pen.activity;

import java.util.TimerTask;

class AddPenProfileRefreshTask extends TimerTask {
	final AddDiabetesPenProfileActivity activity;
	
	AddPenProfileRefreshTask(AddDiabetesPenProfileActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.cityPopup.refresh();
	}

}
