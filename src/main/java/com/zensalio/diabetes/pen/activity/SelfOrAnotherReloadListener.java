/*
 * Also forwards to updateAgreeState, so this control has the same effect as the refresh listener.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

class SelfOrAnotherReloadListener implements View.OnClickListener {

	final SelfOrAnother activity;
	
	SelfOrAnotherReloadListener(SelfOrAnother activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.updateAgreeState();
	}

}
