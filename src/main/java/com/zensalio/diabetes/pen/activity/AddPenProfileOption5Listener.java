/*
 * Selects option 5 of five, the last: storeIndex becomes 5, buttonSix is drawn checked and
 * buttonTwo through buttonFive return to the default background, and cityCode takes the
 * R.string.ewon text.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

import com.zensalio.diabetes.R;

class AddPenProfileOption5Listener implements View.OnClickListener {

	final AddDiabetesPenProfileActivity activity;
	
	AddPenProfileOption5Listener(AddDiabetesPenProfileActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.storeIndex = 5;
		this.activity.buttonTwo.setBackgroundResource(R.drawable.slidebutton_default);
		this.activity.buttonThree.setBackgroundResource(R.drawable.slidebutton_default);
		this.activity.buttonFour.setBackgroundResource(R.drawable.slidebutton_default);
		this.activity.buttonFive.setBackgroundResource(R.drawable.slidebutton_default);
		this.activity.buttonSix.setBackgroundResource(R.drawable.checkbox_on_background);
		this.activity.cityCode = this.activity.getResources().getString(R.string.ewon);
	}

}
