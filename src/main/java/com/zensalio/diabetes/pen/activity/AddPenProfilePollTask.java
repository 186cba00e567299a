/*
 * Timer task whose every run calls refresh on the activity's hospital popup, which must exist
 * before the task is scheduled.
 */
package com.zensalio.diabetes.pen.activity;

import java.util.TimerTask;

class AddPenProfilePollTask extends TimerTask {
	final AddDiabetesPenProfileActivity activity;
	
	AddPenProfilePollTask(AddDiabetesPenProfileActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.hospitalPopup.refresh();
	}

}
