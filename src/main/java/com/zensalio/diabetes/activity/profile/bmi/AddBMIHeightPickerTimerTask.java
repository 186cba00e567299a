package com.zensalio.diabetes.activity.profile.bmi;

import java.util.TimerTask;

/**
 * Runs on the Timer's background thread when it fires and settles the wheel of the activity's height picker on its current item.
 */
class AddBMIHeightPickerTimerTask extends TimerTask {

    final AddBMIActivity activity;

    AddBMIHeightPickerTimerTask(AddBMIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.heightPicker.refresh();
    }
}
