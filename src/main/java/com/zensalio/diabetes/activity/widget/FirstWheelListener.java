/*
 * Stores the first wheel's new position in TimePickerPopup.firstIndex each time that wheel
 * changes, so the popup can read the current selection.
 */
package com.zensalio.diabetes.activity.widget;

import com.zensalio.diabetes.widget.OnWheelChangedListener;
import com.zensalio.diabetes.widget.WheelView;

class FirstWheelListener implements OnWheelChangedListener {
	final TimePickerPopup popup;

	FirstWheelListener(TimePickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		this.popup.firstIndex = newValue;
	}
}
