/*
 * Switches to the "self" tab. It swaps in a new SelfFragment, sets SelfOrAnother.flag to 0 so the
 * add-profile listener sends who "self", and restyles the two tab buttons with the middle and left
 * backgrounds.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;
import android.widget.Button;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.pen.fragment.AnotherFragment;
import com.zensalio.diabetes.pen.fragment.SelfFragment;

class SelfOrAnotherSelfTabListener implements View.OnClickListener {
	final SelfOrAnother activity;
	final Button selfButton;
	final Button anotherButton;
	final View tabContent;
	
	SelfOrAnotherSelfTabListener(SelfOrAnother activity, Button selfButton, Button anotherButton, View tabContent){
		this.activity = activity;
		this.selfButton = selfButton;
		this.anotherButton = anotherButton;
		this.tabContent = tabContent;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.switchFragment(SelfFragment.newInstance());
		SelfOrAnother.flag = 0;
		this.selfButton.setBackgroundResource(R.drawable.custom_list_background_middle);
		this.anotherButton.setBackgroundResource(R.drawable.tab_left);
		this.tabContent.setVisibility(View.VISIBLE);
		this.activity.selfLayout.setVisibility(View.VISIBLE);
		// As on the other tab, this resets both agree flags to 0 and disables and greys the agree
		// button. Because these fields are static, the reset also clears
		// AnotherFragment.mAgreeFlag even though SelfFragment is now the one shown.
		this.activity.selfAgreeButton.setBackgroundResource(R.drawable.slidebutton_default);
		SelfOrAnother.selfAgreeFlag = 0;
		AnotherFragment.mAgreeFlag = 0;
		SelfOrAnother.btnAgree.setEnabled(false);
		SelfOrAnother.btnAgree.setTextColor(this.activity.getResources().getColor(R.color.gray));
	}

}
