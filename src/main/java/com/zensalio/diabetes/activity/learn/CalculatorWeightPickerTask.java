/*
 * Refreshes the calculator activity's weight picker each time a java.util.Timer fires this task,
 * on the Timer's own thread.
 */
package com.zensalio.diabetes.activity.learn;

import java.util.TimerTask;

class CalculatorWeightPickerTask extends TimerTask {
    final CalculatorActivity activity;

	CalculatorWeightPickerTask(CalculatorActivity calculatoractivity) {
		super();
		activity = calculatoractivity;
	}

	@Override
	public void run() {
        activity.weightPicker.refresh();
    }
}
