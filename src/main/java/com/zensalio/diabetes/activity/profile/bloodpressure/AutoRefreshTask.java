package com.zensalio.diabetes.activity.profile.bloodpressure;

import java.util.TimerTask;

class AutoRefreshTask extends TimerTask
{
    final AddBloodPressureActivity activity;
    AutoRefreshTask(AddBloodPressureActivity activity){this.activity = activity;}
    /**
     * Runs on the Timer thread, not the UI thread; it refreshes lowPicker.
     */
    public void run() {
        activity.lowPicker.refresh();
    }
}
