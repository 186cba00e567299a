/*
 * Refreshes the calculator activity's age picker each time a java.util.Timer fires this task, on
 * the Timer's own thread.
 */
package com.zensalio.diabetes.activity.learn;

import java.util.TimerTask;

class CalculatorAgePickerTask extends TimerTask {
    final CalculatorActivity activity;

	CalculatorAgePickerTask(CalculatorActivity calculatoractivity) {
		super();
		activity = calculatoractivity;
	}

	@Override
	public void run() {
        activity.agePicker.refresh();
    }
}
