/*
 * Refreshes the calculator activity's height picker each time a java.util.Timer fires this task,
 * on the Timer's own thread.
 */
package com.zensalio.diabetes.activity.learn;

import java.util.TimerTask;

class CalculatorHeightPickerTask extends TimerTask {
    final CalculatorActivity activity;

	CalculatorHeightPickerTask(CalculatorActivity calculatoractivity) {
		super();
		activity = calculatoractivity;
	}

	@Override
	public void run() {
        activity.heightPicker.refresh();
    }
}
