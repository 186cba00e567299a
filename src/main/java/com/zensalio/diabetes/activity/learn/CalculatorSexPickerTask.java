/*
 * Refreshes the calculator activity's sex picker each time a java.util.Timer fires this task, on
 * the Timer's own thread.
 */
package com.zensalio.diabetes.activity.learn;

import java.util.TimerTask;

class CalculatorSexPickerTask extends TimerTask {
    final CalculatorActivity activity;

	CalculatorSexPickerTask(CalculatorActivity calculatoractivity) {
		super();
		activity = calculatoractivity;
	}

	@Override
	public void run() {
        activity.sexPicker.refresh();
    }
}
