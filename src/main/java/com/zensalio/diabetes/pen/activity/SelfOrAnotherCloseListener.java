/*
 * Finishes SelfOrAnother on click, with the same effect as the back listener.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

class SelfOrAnotherCloseListener implements View.OnClickListener {

final SelfOrAnother activity;
	
	SelfOrAnotherCloseListener(SelfOrAnother activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
