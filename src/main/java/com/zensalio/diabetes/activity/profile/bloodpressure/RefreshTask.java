/*
 * Timer task that calls refresh on the activity's lowPicker from the Timer's thread when it fires.
 */
package com.zensalio.diabetes.activity.profile.bloodpressure;

import java.util.TimerTask;

class RefreshTask extends TimerTask
{
    final AddBloodPressureActivity activity;
    RefreshTask(AddBloodPressureActivity activity){this.activity = activity;}
    public void run() {
        activity.lowPicker.refresh();
    }
}
