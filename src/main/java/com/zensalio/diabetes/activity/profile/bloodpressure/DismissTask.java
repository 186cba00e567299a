package com.zensalio.diabetes.activity.profile.bloodpressure;

import java.util.TimerTask;

class DismissTask extends TimerTask
{
    final AddBloodPressureActivity activity;
    DismissTask(AddBloodPressureActivity activity){this.activity = activity;}
    /**
     * Runs on the Timer thread, not the UI thread; it settles the wheel of highPicker on its current item.
     */
    public void run() {
        activity.highPicker.refresh();
    }
}
