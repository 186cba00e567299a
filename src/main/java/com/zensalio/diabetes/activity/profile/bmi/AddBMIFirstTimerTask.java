package com.zensalio.diabetes.activity.profile.bmi;

import java.util.TimerTask;

/**
 * Runs on the Timer's background thread when it fires and settles the wheels of the activity's date picker on their current items.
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
