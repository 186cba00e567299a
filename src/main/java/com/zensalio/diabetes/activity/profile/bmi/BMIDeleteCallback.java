/*
 * Callback that holds the BMI activity for a delete request; its onResult returns at once and
 * ignores the result code.
 */
package com.zensalio.diabetes.activity.profile.bmi;

import com.zensalio.diabetes.utils.IntCallback;

class BMIDeleteCallback implements IntCallback {

    final BMIActivity activity;

    BMIDeleteCallback(BMIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        return;
    }
}
