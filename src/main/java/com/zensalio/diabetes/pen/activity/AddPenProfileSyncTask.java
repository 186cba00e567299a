/*
 * Timer task whose every run calls refresh on the activity's province popup, which must exist
 * before the task is scheduled.
 */
package com.zensalio.diabetes.pen.activity;

import java.util.TimerTask;

class AddPenProfileSyncTask extends TimerTask {
	final AddDiabetesPenProfileActivity activity;
	
	AddPenProfileSyncTask(AddDiabetesPenProfileActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.provincePopup.refresh();
	}

}
