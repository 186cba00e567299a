/*
 * Timer task whose run() calls refresh() on the activity's diabetes-type picker.
 */
package com.zensalio.diabetes.activity.profile;

import java.util.TimerTask;

class DiabetesTypePickerTask extends TimerTask {
    final ProfileDetailActivity activity;

    DiabetesTypePickerTask(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.diabetesTypePicker.refresh();
    }
}
