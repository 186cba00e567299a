package com.zensalio.diabetes.activity.learn;

import java.util.TimerTask;

/**
 * Forwards each timer tick to the age picker, on the Timer's thread.
 */
class CalculatorAgeTimerTask extends TimerTask {
    final CalculatorActivity activity;

	CalculatorAgeTimerTask(CalculatorActivity calculatoractivity) {
		super();
		activity = calculatoractivity;
	}

	@Override
	public void run() {
        activity.agePicker.refresh();
    }
}
