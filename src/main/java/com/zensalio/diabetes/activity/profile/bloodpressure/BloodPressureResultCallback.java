/*
 * Receives an int result from a BloodPressureActivity operation, keeps a reference to that
 * activity, and ignores the result.
 */
package com.zensalio.diabetes.activity.profile.bloodpressure;

import com.zensalio.diabetes.utils.IntCallback;

class BloodPressureResultCallback implements IntCallback
{
    final BloodPressureActivity activity;

    BloodPressureResultCallback(BloodPressureActivity activity)
    {
        this.activity = activity;
    }

    public void onResult(int arg)
    {
    }
}
