/*
 * Timer task whose every run calls refresh on the activity's delivery popup, so that popup must be
 * set before the task is scheduled.
 */
package com.zensalio.diabetes.pen.activity;

import java.util.TimerTask;

class AddPenProfileHintTask extends TimerTask {
	final AddDiabetesPenProfileActivity activity;
	
	AddPenProfileHintTask(AddDiabetesPenProfileActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.deliveryPopup.refresh();
	}

}
