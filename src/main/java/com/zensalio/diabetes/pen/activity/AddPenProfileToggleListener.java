/*
 * Switches between two form sections by deliveryType. From 0 it shows sectionTwo, hides
 * sectionOne, sets the type to 1 and draws buttonOne checked; any other value shows sectionOne,
 * hides sectionTwo and returns to 0 with the unchecked drawable. GONE rather than INVISIBLE lets
 * the visible section take the freed space.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

import com.zensalio.diabetes.R;

class AddPenProfileToggleListener implements View.OnClickListener {

	final AddDiabetesPenProfileActivity activity;
	
	AddPenProfileToggleListener(AddDiabetesPenProfileActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(this.activity.deliveryType == 0){
			this.activity.sectionTwo.setVisibility(View.VISIBLE);
			this.activity.sectionOne.setVisibility(View.GONE);
			this.activity.deliveryType = 1;
			this.activity.buttonOne.setBackgroundResource(R.drawable.checkbox_on_disable);
		}
		else{
			this.activity.sectionTwo.setVisibility(View.GONE);
			this.activity.sectionOne.setVisibility(View.VISIBLE);
			this.activity.deliveryType = 0;
			this.activity.buttonOne.setBackgroundResource(R.drawable.checkbox_off_disable);
		}
	}

}
