package com.zensalio.diabetes.activity.profile.bmi;

import java.util.TimerTask;

/**
 * Runs on the Timer's background thread when it fires and opens the activity's date picker.
 */
class AddBMIFirstTimerTask extends TimerTask {

    final AddBMIActivity activity;

    AddBMIFirstTimerTask(AddBMIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.datePicker.refresh();
    }
}
