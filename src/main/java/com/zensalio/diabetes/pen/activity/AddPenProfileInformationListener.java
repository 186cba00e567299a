/*
 * On click, asks the activity to validate its input and, only when that returns true, starts
 * InformationActivity with the activity's profile under the "profile" extra; a failed check does
 * nothing here.
 */
package com.zensalio.diabetes.pen.activity;

import android.content.Intent;
import android.view.View;

class AddPenProfileInformationListener implements View.OnClickListener {

	final AddDiabetesPenProfileActivity activity;
	
	AddPenProfileInformationListener(AddDiabetesPenProfileActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if(this.activity.validateInput()){
			Intent intent = new Intent(this.activity, InformationActivity.class);
			intent.putExtra("profile", this.activity.profile);
			this.activity.startActivity(intent);
		}
	}

}
