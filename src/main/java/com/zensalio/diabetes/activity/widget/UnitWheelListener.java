/*
 * Keeps DosagePopupWindow.selectedUnitIndex equal to the unit wheel's latest position, so
 * confirming reads the unit the user last scrolled to.
 */
package com.zensalio.diabetes.activity.widget;

import com.zensalio.diabetes.widget.OnWheelChangedListener;
import com.zensalio.diabetes.widget.WheelView;

class UnitWheelListener implements OnWheelChangedListener {

	final DosagePopupWindow window;

	UnitWheelListener(DosagePopupWindow window) {
		this.window = window;
	}

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		this.window.selectedUnitIndex = newValue;
	}
}
