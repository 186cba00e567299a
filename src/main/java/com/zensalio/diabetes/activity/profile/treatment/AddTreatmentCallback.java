/*
 * Integer-result callback bound to an AddTreatmentActivity; onResult accepts the result value and
 * takes no action on it.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import com.zensalio.diabetes.utils.IntCallback;

class AddTreatmentCallback implements IntCallback
{
    private final AddTreatmentActivity activity;
    

    AddTreatmentCallback(AddTreatmentActivity activity)
    {
        this.activity = activity;
    }
    
    
    @Override
    public void onResult(int result)
    {
    }

}
