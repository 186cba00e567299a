/*
 * Starts AddDiabetesPenProfileActivity with parent "SelfOrAnother" and a "who" extra taken from
 * the static flag: 0 gives "self", 1 gives "other", and any other value sends no "who" extra at
 * all.
 */
package com.zensalio.diabetes.pen.activity;

import android.content.Intent;
import android.view.View;

class SelfOrAnotherAddProfileListener implements View.OnClickListener {

	final SelfOrAnother activity;
	
	SelfOrAnotherAddProfileListener(SelfOrAnother activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity, AddDiabetesPenProfileActivity.class);
		intent.putExtra("parent", "SelfOrAnother");
		if(SelfOrAnother.flag == 0) {
			intent.putExtra("who", "self");
		}
		else if(1 == SelfOrAnother.flag) {
			intent.putExtra("who", "other");
		}
		this.activity.startActivity(intent);
	}

}
