package com.zensalio.diabetes.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped section (pages count from 1) and closes the popup.
 */
class LearnSectionItemClickListener implements AdapterView.OnItemClickListener {

	final LearnSectionPopupWindow popup;

	LearnSectionItemClickListener(LearnSectionPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		popup.activity.showPage(position + 1);
		popup.dismiss();
	}
}
