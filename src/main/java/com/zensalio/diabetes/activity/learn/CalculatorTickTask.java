package com.zensalio.diabetes.activity.learn;

import java.util.TimerTask;

/**
 * Settles strengthPicker's wheel on its current item when the timer fires.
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
