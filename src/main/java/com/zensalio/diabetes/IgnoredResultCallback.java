/*
 * Integer callback whose onResult does nothing with any result it receives; it only holds the
 * activity reference.
 */
package com.zensalio.diabetes;

import com.zensalio.diabetes.utils.IntCallback;

class IgnoredResultCallback implements IntCallback {

    final MainActivity activity;

    IgnoredResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
    }
}
