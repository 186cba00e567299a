/*
 * Passed to DeleteRequest.requestDelete in AppointmentActivity.onResume. onResult ignores the
 * code, so the list is not refreshed afterwards.
 */
package com.zensalio.diabetes.activity.profile.appointment;

import com.zensalio.diabetes.utils.IntCallback;

class Hba1cDeleteCallback implements IntCallback
{
    final AppointmentActivity activity;

    Hba1cDeleteCallback(AppointmentActivity appointmentactivity)
    {
        activity = appointmentactivity;
    }

    @Override
    public void onResult(int i)
    {
    }
}
