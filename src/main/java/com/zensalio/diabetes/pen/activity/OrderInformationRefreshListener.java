package com.zensalio.diabetes.pen.activity;

import android.view.View;

/**
 * Asks for confirmation through showConfirmDialog instead of acting at once.
 */
class OrderInformationRefreshListener implements View.OnClickListener {

	final OrderInformationActivity activity;
	
	OrderInformationRefreshListener(OrderInformationActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.showConfirmDialog();
	}

}
