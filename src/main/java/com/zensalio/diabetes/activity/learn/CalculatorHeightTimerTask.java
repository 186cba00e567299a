package com.zensalio.diabetes.activity.learn;

import java.util.TimerTask;

/**
 * Forwards each timer tick to the height picker, on the Timer's thread.
 */
class CalculatorHeightTimerTask extends TimerTask {
    final CalculatorActivity activity;

	CalculatorHeightTimerTask(CalculatorActivity calculatoractivity) {
		super();
		activity = calculatoractivity;
	}

	@Override
	public void run() {
        activity.heightPicker.refresh();
    }
}
