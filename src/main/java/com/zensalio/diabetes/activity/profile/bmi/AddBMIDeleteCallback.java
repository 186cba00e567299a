/*
 * Callback handed to DeleteRequest.requestDelete by the add screen's delete listener; its onResult
 * returns at once, so the result code changes nothing.
 */
package com.zensalio.diabetes.activity.profile.bmi;

import com.zensalio.diabetes.utils.IntCallback;

class AddBMIDeleteCallback implements IntCallback {

    final AddBMIDeleteClickListener deleteListener;

    AddBMIDeleteCallback(AddBMIDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onResult(int result) {
        return;
    }
}
