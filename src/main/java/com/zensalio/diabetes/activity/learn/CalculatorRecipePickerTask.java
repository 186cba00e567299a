/*
 * Refreshes the calculator activity's recipe picker each time a java.util.Timer fires this task,
 * on the Timer's own thread.
 */
package com.zensalio.diabetes.activity.learn;

import java.util.TimerTask;

class CalculatorRecipePickerTask extends TimerTask {
    final CalculatorActivity activity;

	CalculatorRecipePickerTask(CalculatorActivity calculatoractivity) {
		super();
		activity = calculatoractivity;
	}

	@Override
	public void run() {
        activity.recipePicker.refresh();
    }
}
