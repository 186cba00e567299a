/*
 * Click listener that hides its SearchPanel, which also clears any typed query.
 */
package com.zensalio.diabetes.widget;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {
	final SearchPanel panel;

	HideOnClickListener(SearchPanel searchpanel) {
		super();
		panel = searchpanel;
	}

	@Override
	public void onClick(View v) {
		panel.hide();

	}
}
