package com.zensalio.diabetes.activity.profile.bloodpressure;

import java.util.TimerTask;

class AutoSaveTask extends TimerTask
{
    final AddBloodPressureActivity activity;
    AutoSaveTask(AddBloodPressureActivity activity){this.activity = activity;}
    /**
     * Runs on the Timer thread, not the UI thread; it settles the wheels of datePicker on their current items.
     */
    public void run() {
        activity.datePicker.refresh();
    }
}
