/*
 * Passed to UploadUtil.uploadAppointment by AppointmentActivity. onResult ignores the code, so the
 * list is not reloaded after the upload.
 */
package com.zensalio.diabetes.activity.profile.appointment;

import com.zensalio.diabetes.utils.IntCallback;

class UploadResultCallback implements IntCallback
{
    final AppointmentActivity activity;

    UploadResultCallback(AppointmentActivity appointmentactivity)
    {
        activity = appointmentactivity;
    }

    @Override
    public void onResult(int i)
    {
    }
}
