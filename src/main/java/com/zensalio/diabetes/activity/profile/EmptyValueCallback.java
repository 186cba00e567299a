package com.zensalio.diabetes.activity.profile;

import com.zensalio.diabetes.utils.ResultCallback;

/**
 * Callback that ignores every result code it receives.
 */
class EmptyValueCallback implements ResultCallback {
    final ProfileDetailActivity activity;

    EmptyValueCallback(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int cmd) {
    }
}
