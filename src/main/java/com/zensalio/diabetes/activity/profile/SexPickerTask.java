/*
 * Timer task whose run() calls refresh() on the activity's sex picker.
 */
package com.zensalio.diabetes.activity.profile;

import java.util.TimerTask;

class SexPickerTask extends TimerTask {
    final ProfileDetailActivity activity;

    SexPickerTask(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sexPicker.refresh();
    }
}
