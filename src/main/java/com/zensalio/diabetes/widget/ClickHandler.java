/*
 * Dispatches record-popup clicks by view id to the window's listener: edit becomes
 * onItemSelected(0), delete onItemSelected(1), and the rest call their own callbacks. Every click
 * then dismisses the popup, even an unmatched id such as layoutReview.
 */
package com.zensalio.diabetes.widget;

import android.view.View;

import com.zensalio.diabetes.R;

/**
 * ClickListener for the popup menu
 * 
 */
class ClickHandler implements View.OnClickListener {

	final RecordPopupWindow popup;

	ClickHandler(RecordPopupWindow recordPopupWindow) {
		popup = recordPopupWindow;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layoutEdit) {
			popup.listener.onItemSelected(0);
		} else if (v.getId() == R.id.btnUnitToggle) {
			popup.listener.onToggleUnit();
		} else if (v.getId() == R.id.btnFlagToggle) {
			popup.listener.onToggleFlag();
		} else if (v.getId() == R.id.layoutDelete) {
			popup.listener.onItemSelected(1);
		} else if (v.getId() == R.id.layoutShare) {
			popup.listener.onShare();
		}
		popup.dismiss();
	}
}
