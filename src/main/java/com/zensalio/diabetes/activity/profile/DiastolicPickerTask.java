/*
 * Timer task that, when fired, refreshes the second wheel and then the first wheel of the
 * two-column picker dialog it was built with.
 */
package com.zensalio.diabetes.activity.profile;

import java.util.TimerTask;

import com.zensalio.diabetes.widget.TwoColumnPickerDialog;

class DiastolicPickerTask extends TimerTask {
	final RangeActivity activity;
	final TwoColumnPickerDialog selector;

	DiastolicPickerTask(RangeActivity activity, TwoColumnPickerDialog selector) {
		this.activity = activity;
		this.selector = selector;
	}

	@Override
	public void run() {
		selector.refreshSecondWheel();
		selector.refreshFirstWheel();
	}
}
