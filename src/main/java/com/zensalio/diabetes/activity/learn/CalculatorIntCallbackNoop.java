/*
 * IntCallback whose onResult does nothing with the result and never touches the stored calculator
 * activity.
 */
package com.zensalio.diabetes.activity.learn;

import com.zensalio.diabetes.utils.IntCallback;

class CalculatorIntCallbackNoop implements IntCallback {

    final CalculatorActivity calculator;

    CalculatorIntCallbackNoop(CalculatorActivity act) {
        this.calculator = act;
    }

    @Override public void onResult(int result) {
        // no-op
    }
}
