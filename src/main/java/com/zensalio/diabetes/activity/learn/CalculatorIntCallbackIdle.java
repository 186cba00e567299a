/*
 * IntCallback that ignores every result; the stored calculator activity is never used.
 */
package com.zensalio.diabetes.activity.learn;

import com.zensalio.diabetes.utils.IntCallback;

class CalculatorIntCallbackIdle implements IntCallback {

    final CalculatorActivity calculator;

    CalculatorIntCallbackIdle(CalculatorActivity act) {
        this.calculator = act;
    }

    @Override public void onResult(int result) {
        //no-op
    }
}
