/*
 * Passed to UploadUtil.trackDashboard by AppointmentActivity. onResult ignores the code, so
 * nothing follows the tracking request.
 */
package com.zensalio.diabetes.activity.profile.appointment;

import com.zensalio.diabetes.utils.IntCallback;

class TrackResultCallback implements IntCallback
{
    final AppointmentActivity activity;

    TrackResultCallback(AppointmentActivity appointmentactivity)
    {
        activity = appointmentactivity;
    }

    @Override
    public void onResult(int i)
    {
    }
}
