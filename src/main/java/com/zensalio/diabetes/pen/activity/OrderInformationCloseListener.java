package com.zensalio.diabetes.pen.activity;

import android.view.View;

/**
 * Ends OrderInformationActivity, the same as OrderInformationBackListener.
 */
class OrderInformationCloseListener implements View.OnClickListener {

	final OrderInformationActivity activity;
	
	OrderInformationCloseListener(OrderInformationActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
