/*
 * Stores the second wheel's new position in TimePickerPopup.secondIndex each time that wheel
 * changes, so the popup can read the current selection.
 */
package com.zensalio.diabetes.activity.widget;

import com.zensalio.diabetes.widget.OnWheelChangedListener;
import com.zensalio.diabetes.widget.WheelView;

class SecondWheelListener implements OnWheelChangedListener {
	final TimePickerPopup popup;

	SecondWheelListener(TimePickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		this.popup.secondIndex = newValue;
	}
}
