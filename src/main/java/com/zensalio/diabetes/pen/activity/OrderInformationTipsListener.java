/*
 * Opens DiabetesPenTipsActivity with FLAG_ACTIVITY_CLEAR_TOP, so an instance already in the task
 * is brought forward and the activities above it are closed, rather than a second copy being
 * stacked.
 */
package com.zensalio.diabetes.pen.activity;

import android.content.Intent;
import android.view.View;

class OrderInformationTipsListener implements View.OnClickListener {

	final OrderInformationActivity activity;
	
	OrderInformationTipsListener(OrderInformationActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity, DiabetesPenTipsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.activity.startActivity(intent);
	}

}
