/*
 * Passes the click to the activity's updateAgreeState, so the agreement logic and its flags stay
 * in the activity.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

class SelfOrAnotherRefreshListener implements View.OnClickListener {

	final SelfOrAnother activity;
	
	SelfOrAnotherRefreshListener(SelfOrAnother activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.updateAgreeState();
	}

}
