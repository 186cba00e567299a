/*
 * Opens OrderInformationActivity with the activity's profile under "profile" and the parent name
 * "DiabetesPenProfileListActivity"; the profile carries whatever the history reply last copied
 * into it.
 */
package com.zensalio.diabetes.pen.activity;

import android.content.Intent;
import android.view.View;

class WeChatOrderListener implements View.OnClickListener {

	final WeChatActivity activity;
	
	WeChatOrderListener(WeChatActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity, OrderInformationActivity.class);
		intent.putExtra("profile", activity.profile);
		intent.putExtra("parent", "DiabetesPenProfileListActivity");
		this.activity.startActivity(intent);
	}

}
