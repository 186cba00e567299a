/*
 * Selects option 2 of five: storeIndex becomes 2, buttonThree is drawn checked and the other four
 * buttons get the default background, and cityCode takes the R.string.atwon text. All five buttons
 * are redrawn on each click, so an earlier choice does not stay highlighted.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

import com.zensalio.diabetes.R;

class AddPenProfileOption2Listener implements View.OnClickListener {

	final AddDiabetesPenProfileActivity activity;
	
	AddPenProfileOption2Listener(AddDiabetesPenProfileActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.storeIndex = 2;
		this.activity.buttonTwo.setBackgroundResource(R.drawable.slidebutton_default);
		this.activity.buttonThree.setBackgroundResource(R.drawable.checkbox_on_background);
		this.activity.buttonFour.setBackgroundResource(R.drawable.slidebutton_default);
		this.activity.buttonFive.setBackgroundResource(R.drawable.slidebutton_default);
		this.activity.buttonSix.setBackgroundResource(R.drawable.slidebutton_default);
		this.activity.cityCode = this.activity.getResources().getString(R.string.atwon);
	}

}
