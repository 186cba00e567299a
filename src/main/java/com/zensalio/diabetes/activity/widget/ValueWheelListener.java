/*
 * Keeps DosagePopupWindow.selectedValueIndex equal to the value wheel's latest position, ignoring
 * the old position, so confirming reads the amount at this index.
 */
package com.zensalio.diabetes.activity.widget;

import com.zensalio.diabetes.widget.OnWheelChangedListener;
import com.zensalio.diabetes.widget.WheelView;

// 记录更新过的轮的位置
class ValueWheelListener implements OnWheelChangedListener {

	final DosagePopupWindow window;

	ValueWheelListener(DosagePopupWindow window) {
		this.window = window;
	}

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		this.window.selectedValueIndex = newValue;
	}
}
