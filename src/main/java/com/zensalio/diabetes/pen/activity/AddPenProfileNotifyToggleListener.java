/*
 * Flips one button between the two states the on and off listeners set. From genderIndex 0 it
 * moves to 1 with the text28 gender and the checked background; any other value, for example 2, is
 * treated as on and goes back to 0 with the male gender and the default background.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;
import android.widget.Button;

import com.zensalio.diabetes.R;

class AddPenProfileNotifyToggleListener implements View.OnClickListener {

	final AddDiabetesPenProfileActivity activity;
	final Button button;
	
	AddPenProfileNotifyToggleListener(AddDiabetesPenProfileActivity activity, Button button){
		this.activity = activity;
		this.button = button;
	}
	
	@Override
	public void onClick(View v) {
		if(this.activity.genderIndex == 0){
			this.activity.genderIndex = 1;
			this.button.setBackgroundResource(R.drawable.checkbox_on_background);
			this.activity.profile.setGender(this.activity.getResources().getString(R.string.text28));
		}
		else{
			this.activity.genderIndex = 0;
			this.button.setBackgroundResource(R.drawable.slidebutton_default);
			this.activity.profile.setGender(this.activity.getResources().getString(R.string.male));
		}
	}

}
