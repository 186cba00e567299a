/*
 * IntCallback whose onResult body is empty, so the command code it receives is ignored.
 */
package com.zensalio.diabetes.activity.profile;

import com.zensalio.diabetes.utils.IntCallback;

class EmptyValueListener implements IntCallback {
    final ProfileDetailActivity activity;

    EmptyValueListener(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int cmd) {
    }
}
