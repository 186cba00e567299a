package com.zensalio.diabetes.activity.learn;

import java.util.TimerTask;

/**
 * Forwards each timer tick to the recipe picker, on the Timer's thread.
 */
class CalculatorRecipeTimerTask extends TimerTask {
    final CalculatorActivity activity;

	CalculatorRecipeTimerTask(CalculatorActivity calculatoractivity) {
		super();
		activity = calculatoractivity;
	}

	@Override
	public void run() {
        activity.recipePicker.refresh();
    }
}
