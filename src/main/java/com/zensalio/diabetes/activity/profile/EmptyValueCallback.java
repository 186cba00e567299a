/*
 * IntCallback whose onResult body is empty, so the command code it receives is ignored.
 */
package com.zensalio.diabetes.activity.profile;

import com.zensalio.diabetes.utils.IntCallback;

class EmptyValueCallback implements IntCallback {
    final ProfileDetailActivity activity;

    EmptyValueCallback(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int cmd) {
    }
}
