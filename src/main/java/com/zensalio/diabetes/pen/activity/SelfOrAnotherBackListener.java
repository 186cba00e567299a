/*
 * Finishes the SelfOrAnother activity when the back control is clicked; nothing is saved first.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

class SelfOrAnotherBackListener implements View.OnClickListener {

	final SelfOrAnother activity;
	
	SelfOrAnotherBackListener(SelfOrAnother activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
