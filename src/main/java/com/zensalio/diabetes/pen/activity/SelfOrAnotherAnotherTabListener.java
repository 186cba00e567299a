/*
 * Switches the screen to the "another" tab. It swaps in a new AnotherFragment, sets the static
 * SelfOrAnother.flag to 1, which the add-profile listener later reads as "other", restyles both
 * tab buttons, and shows the tab content and selfLayout.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;
import android.widget.Button;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.pen.fragment.AnotherFragment;

class SelfOrAnotherAnotherTabListener implements View.OnClickListener {

	final SelfOrAnother activity;
	final Button anotherButton;
	final Button selfButton;
	final View tabContent;
	
	SelfOrAnotherAnotherTabListener(SelfOrAnother activity, Button anotherButton, Button selfButton, View tabContent){
		this.activity = activity;
		this.anotherButton = anotherButton;
		this.selfButton = selfButton;
		this.tabContent = tabContent;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.switchFragment(AnotherFragment.newInstance());
		SelfOrAnother.flag = 1;
		this.anotherButton.setBackgroundResource(2130838048);
		this.selfButton.setBackgroundResource(R.drawable.tab_right);
		this.tabContent.setVisibility(View.VISIBLE);
		this.activity.selfLayout.setVisibility(View.VISIBLE);
		// Changing tabs clears any earlier agreement: both static agree flags go to 0 and the
		// static agree button is disabled and greyed, so the user must agree again on the new tab.
		this.activity.selfAgreeButton.setBackgroundResource(R.drawable.slidebutton_default);
		SelfOrAnother.selfAgreeFlag = 0;
		AnotherFragment.mAgreeFlag = 0;
		SelfOrAnother.btnAgree.setEnabled(false);
		SelfOrAnother.btnAgree.setTextColor(this.activity.getResources().getColor(R.color.gray));
	}

}
