/*
 * Copies the activity's calendar time into the time picker popup when the Timer fires.
 */
package com.zensalio.diabetes.activity.profile.bmi;

import java.util.TimerTask;

import com.zensalio.diabetes.activity.widget.TimePickerPopup;

class AddBMITimePickerTimerTask extends TimerTask {

    final AddBMIActivity activity;
    final TimePickerPopup dialog;

    AddBMITimePickerTimerTask(AddBMIActivity activity, TimePickerPopup dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread and reads the shared calendar as it stands at that moment.
        dialog.setTime(activity.calendar.getTime());
    }
}
