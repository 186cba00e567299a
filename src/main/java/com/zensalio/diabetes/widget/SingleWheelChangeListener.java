/*
 * Wheel change listener for SingleWheelDialog. It stores the new index j as the dialog's
 * selectedIndex and shows that item's text from the adapter in the given label.
 */
package com.zensalio.diabetes.widget;

import android.widget.TextView;

class SingleWheelChangeListener implements OnWheelChangedListener {
	final SingleWheelDialog owner;
	final TextView label;
	final AbstractWheelTextAdapter adapter;

	SingleWheelChangeListener(SingleWheelDialog singleWheelDialog,
			TextView textview, AbstractWheelTextAdapter wheeltextadapter) {
		super();
		owner = singleWheelDialog;
		label = textview;
		adapter = wheeltextadapter;
	}

	@Override
	public void onWheelChanged(WheelView wheelview, int i, int j) {
		owner.selectedIndex = j;
		label.setText(adapter.getItemText(owner.selectedIndex).toString());
	}

}
