/*
 * Handles the return button according to the parent name given at construction. From
 * "SelfOrAnother" it stores state "goon" through the activity's preferences editor with apply,
 * reopens SelfOrAnother with CLEAR_TOP and finishes. From "DiabetesPenProfileListActivity" it only
 * finishes, and any other name does nothing.
 */
package com.zensalio.diabetes.pen.activity;

import android.content.Intent;
import android.view.View;

class WeChatButtonListener implements View.OnClickListener {

	final WeChatActivity activity;
	final String parentName;
	
	WeChatButtonListener(WeChatActivity activity, String parentName){
		this.activity = activity;
		this.parentName = parentName;
	}
	
	@Override
	public void onClick(View v) {
		if(this.parentName.equals("SelfOrAnother")){
			Intent intent = new Intent(this.activity, SelfOrAnother.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.editor.putString("state", "goon");
			this.activity.editor.apply();
			this.activity.startActivity(intent);
			this.activity.finish();
		}
		else if(this.parentName.equals("DiabetesPenProfileListActivity")){
			this.activity.finish();
		}
	}

}
