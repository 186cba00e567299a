/*
 * Selects option 4 of five: storeIndex becomes 4, buttonFive alone shows the checked background
 * while the other four are reset, and cityCode takes the R.string.dwon text, following the same
 * index to button+1 mapping as the other options.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

import com.zensalio.diabetes.R;

class AddPenProfileOption4Listener implements View.OnClickListener {

	final AddDiabetesPenProfileActivity activity;
	
	AddPenProfileOption4Listener(AddDiabetesPenProfileActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.storeIndex = 4;
		this.activity.buttonTwo.setBackgroundResource(R.drawable.slidebutton_default);
		this.activity.buttonThree.setBackgroundResource(R.drawable.slidebutton_default);
		this.activity.buttonFour.setBackgroundResource(R.drawable.slidebutton_default);
		this.activity.buttonFive.setBackgroundResource(R.drawable.checkbox_on_background);
		this.activity.buttonSix.setBackgroundResource(R.drawable.slidebutton_default);
		this.activity.cityCode = this.activity.getResources().getString(R.string.dwon);
	}

}
