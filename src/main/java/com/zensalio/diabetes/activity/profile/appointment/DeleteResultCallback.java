/*
 * Passed to DeleteRequest.requestDelete by DeleteClickListener. onResult ignores the code, so
 * nothing follows when the request ends.
 */
package com.zensalio.diabetes.activity.profile.appointment;

import com.zensalio.diabetes.utils.IntCallback;

class DeleteResultCallback implements IntCallback
{
    final DeleteClickListener outer;

    DeleteResultCallback(DeleteClickListener deleteclicklistener)
    {
        outer = deleteclicklistener;
    }

    @Override
    public void onResult(int i)
    {
    }
}
