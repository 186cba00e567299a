package com.zensalio.diabetes.activity.profile;

import com.zensalio.diabetes.utils.ResultCallback;

/**
 * Callback that ignores every result code it receives.
 */
class EmptyValueListener implements ResultCallback {
    final ProfileDetailActivity activity;

    EmptyValueListener(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int cmd) {
    }
}
