/*
 * One button with two roles, chosen by the activity's submitted flag: before submission it calls
 * submitProfile and hides actionButton; after submission it shows actionButton again and opens the
 * tips screen with CLEAR_TOP.
 */
package com.zensalio.diabetes.pen.activity;

import android.content.Intent;
import android.view.View;

class OrderInformationTipsToggleListener implements View.OnClickListener {

	final OrderInformationActivity activity;
	
	OrderInformationTipsToggleListener(OrderInformationActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(!this.activity.submitted){
			this.activity.submitProfile();
			this.activity.actionButton.setVisibility(View.GONE);
		}
		else{
			this.activity.actionButton.setVisibility(View.VISIBLE);
			Intent intent = new Intent(this.activity, DiabetesPenTipsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.startActivity(intent);
		}
	}

}
