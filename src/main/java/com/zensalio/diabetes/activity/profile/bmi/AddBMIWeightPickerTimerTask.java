package com.zensalio.diabetes.activity.profile.bmi;

import java.util.TimerTask;

/**
 * Runs on the Timer's background thread when it fires and settles the wheel of the activity's weight picker on its current item.
 */
class AddBMIWeightPickerTimerTask extends TimerTask {

    final AddBMIActivity activity;

    AddBMIWeightPickerTimerTask(AddBMIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.weightPicker.refresh();
    }
}
