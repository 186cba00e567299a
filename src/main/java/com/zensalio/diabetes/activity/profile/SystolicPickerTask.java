/*
 * Timer task that, when fired, scrolls the second wheel and then the first wheel of the
 * double-wheel dialog it was built with.
 */
package com.zensalio.diabetes.activity.profile;

import java.util.TimerTask;

import com.zensalio.diabetes.widget.DoubleWheelDialog;

class SystolicPickerTask extends TimerTask {
	final RangeActivity activity;
	final DoubleWheelDialog popup;

	SystolicPickerTask(RangeActivity activity, DoubleWheelDialog popup) {
		this.activity = activity;
		this.popup = popup;
	}

	@Override
	public void run() {
		popup.scrollSecond();
		popup.scrollFirst();
	}

}
