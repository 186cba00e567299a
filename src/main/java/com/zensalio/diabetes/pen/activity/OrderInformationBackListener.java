package com.zensalio.diabetes.pen.activity;

import android.view.View;

/**
 * Ends OrderInformationActivity, the same as OrderInformationCloseListener.
 */
class OrderInformationBackListener implements View.OnClickListener {

	final OrderInformationActivity activity;
	
	OrderInformationBackListener(OrderInformationActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
