package com.zensalio.diabetes.pen.activity;

import android.view.View;

/**
 * Each click calls submitProfile again.
 */
class OrderInformationReloadListener implements View.OnClickListener {

	final OrderInformationActivity activity;
	
	OrderInformationReloadListener(OrderInformationActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.submitProfile();
	}

}
