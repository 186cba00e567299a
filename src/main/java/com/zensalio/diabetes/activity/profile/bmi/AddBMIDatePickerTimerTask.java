package com.zensalio.diabetes.activity.profile.bmi;

import java.util.TimerTask;

/**
 * Runs on the Timer's background thread when it fires and settles the wheels of the activity's date picker on their current items.
 */
class AddBMIDatePickerTimerTask extends TimerTask {

    final AddBMIActivity activity;

    AddBMIDatePickerTimerTask(AddBMIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.datePicker.refresh();
    }
}
