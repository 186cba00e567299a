/*
 * Receives the result of the favorites upload started in AwarenessActivity.onResume and ignores
 * it.
 */
package com.zensalio.diabetes.activity.awareness;

import com.zensalio.diabetes.utils.IntCallback;

class UploadCallback implements IntCallback {
    final AwarenessActivity activity;

    UploadCallback(AwarenessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        // do nothing
    }
}
