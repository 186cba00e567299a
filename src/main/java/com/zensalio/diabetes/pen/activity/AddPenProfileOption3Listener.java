/*
 * Selects option 3 of five: storeIndex becomes 3, buttonFour alone is drawn checked, and cityCode
 * takes the R.string.httwo text. The index and the string are written in the same click, so they
 * change together whenever this listener fires.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

import com.zensalio.diabetes.R;

class AddPenProfileOption3Listener implements View.OnClickListener {

	final AddDiabetesPenProfileActivity activity;
	
	AddPenProfileOption3Listener(AddDiabetesPenProfileActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.storeIndex = 3;
		this.activity.buttonTwo.setBackgroundResource(R.drawable.slidebutton_default);
		this.activity.buttonThree.setBackgroundResource(R.drawable.slidebutton_default);
		this.activity.buttonFour.setBackgroundResource(R.drawable.checkbox_on_background);
		this.activity.buttonFive.setBackgroundResource(R.drawable.slidebutton_default);
		this.activity.buttonSix.setBackgroundResource(R.drawable.slidebutton_default);
		this.activity.cityCode = this.activity.getResources().getString(R.string.httwo);
	}

}
