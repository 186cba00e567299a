/*
 * Stores the third wheel's new position in TimePickerPopup.thirdIndex each time that wheel
 * changes, so the popup can read the current selection.
 */
package com.zensalio.diabetes.activity.widget;

import com.zensalio.diabetes.widget.OnWheelChangedListener;
import com.zensalio.diabetes.widget.WheelView;

class ThirdWheelListener implements OnWheelChangedListener {
	final TimePickerPopup popup;

	ThirdWheelListener(TimePickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		this.popup.thirdIndex = newValue;
	}
}
