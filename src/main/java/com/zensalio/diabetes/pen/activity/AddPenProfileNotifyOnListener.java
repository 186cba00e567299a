/*
 * Selects the second of a two-button choice: genderIndex becomes 1 and the profile's gender
 * becomes the R.string.text28 text.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;
import android.widget.Button;

import com.zensalio.diabetes.R;

class AddPenProfileNotifyOnListener implements View.OnClickListener {

	final AddDiabetesPenProfileActivity activity;
	final Button yesButton;
	final Button noButton;
	
	AddPenProfileNotifyOnListener(AddDiabetesPenProfileActivity activity, Button n, Button y){
		this.activity = activity;
		// The first constructor argument is the button this listener draws as checked, and the
		// second is the one it resets.
		this.yesButton = n;
		this.noButton = y;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.genderIndex = 1;
		this.activity.profile.setGender(this.activity.getResources().getString(R.string.text28));
		this.yesButton.setBackgroundResource(R.drawable.checkbox_on_background);
		this.noButton.setBackgroundResource(R.drawable.slidebutton_default);
	}

}
