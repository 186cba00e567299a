package com.zensalio.diabetes.activity.learn;

import java.util.TimerTask;

/**
 * Settles profilePicker's wheel on its current item when the timer fires.
 */
class CalculatorRefreshTask extends TimerTask {

    final CalculatorActivity calculator;

    CalculatorRefreshTask(CalculatorActivity act) {
        this.calculator = act;
    }

    @Override
    public void run() {
        this.calculator.profilePicker.refresh();
    }
}
