/*
 * Selects the first of a two-button choice: genderIndex becomes 0, the profile's gender becomes
 * the R.string.male text, and the first button gets the checked background while the second is
 * reset to the default.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;
import android.widget.Button;

import com.zensalio.diabetes.R;

class AddPenProfileNotifyOffListener implements View.OnClickListener {

	final AddDiabetesPenProfileActivity activity;
	final Button noButton;
	final Button yesButton;
	
	AddPenProfileNotifyOffListener(AddDiabetesPenProfileActivity activity, Button n, Button y){
		this.activity = activity;
		this.noButton = n;
		this.yesButton = y;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.genderIndex = 0;
		this.activity.profile.setGender(this.activity.getResources().getString(R.string.male));
		this.noButton.setBackgroundResource(R.drawable.checkbox_on_background);
		this.yesButton.setBackgroundResource(R.drawable.slidebutton_default);
	}

}
