/*
 * Selects option 1 of five: storeIndex becomes 1, only buttonTwo shows the checked background
 * while buttonThree through buttonSix are reset, and cityCode takes the R.string.btwon text. Each
 * option listener maps index n to button n+1, so the indices run from 1 to 5.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

import com.zensalio.diabetes.R;

class AddPenProfileOption1Listener implements View.OnClickListener {

	final AddDiabetesPenProfileActivity activity;
	
	AddPenProfileOption1Listener(AddDiabetesPenProfileActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.storeIndex = 1;
		this.activity.buttonTwo.setBackgroundResource(R.drawable.checkbox_on_background);
		this.activity.buttonThree.setBackgroundResource(R.drawable.slidebutton_default);
		this.activity.buttonFour.setBackgroundResource(R.drawable.slidebutton_default);
		this.activity.buttonFive.setBackgroundResource(R.drawable.slidebutton_default);
		this.activity.buttonSix.setBackgroundResource(R.drawable.slidebutton_default);
		this.activity.cityCode = this.activity.getResources().getString(R.string.btwon);
	}

}
