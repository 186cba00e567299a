/*
 * Callback handed to DeleteRequest by DeleteBloodPressureListener; it keeps its parent listener
 * and ignores the int result.
 */
package com.zensalio.diabetes.activity.profile.bloodpressure;

import com.zensalio.diabetes.utils.IntCallback;

class DeleteCallback implements IntCallback
{
    final DeleteBloodPressureListener parent;

    DeleteCallback(DeleteBloodPressureListener parent)
    {
        this.parent = parent;
    }

    public void onResult(int arg)
    {
    }
}
