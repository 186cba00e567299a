package com.zensalio.diabetes.activity.learn;

import java.util.TimerTask;

/**
 * Dismisses strengthPicker when the timer fires.
 */
class CalculatorTickTask extends TimerTask {

    final CalculatorActivity calculator;

    CalculatorTickTask(CalculatorActivity act) {
        this.calculator = act;
    }

    @Override
    public void run() {
        this.calculator.strengthPicker.refresh();
    }
}
