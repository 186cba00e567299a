package com.zensalio.diabetes.activity.profile.bloodpressure;

import java.util.TimerTask;

class DismissTask extends TimerTask
{
    final AddBloodPressureActivity activity;
    DismissTask(AddBloodPressureActivity activity){this.activity = activity;}
    /**
     * Runs on the Timer thread, not the UI thread; it closes highPicker.
     */
    public void run() {
        activity.highPicker.refresh();
    }
}
