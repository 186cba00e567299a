package com.zensalio.diabetes.pen.activity;

import android.view.View;

/**
 * Closes the activity's current dialog and changes nothing else.
 */
class OrderInformationDialogDismissListener implements View.OnClickListener {

	final OrderInformationActivity activity;
	
	OrderInformationDialogDismissListener(OrderInformationActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}

}
