/*
 * Integer-result callback bound to a DefineMedicineActivity; onResult accepts the result value and
 * takes no action on it.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import com.zensalio.diabetes.utils.IntCallback;

class MedicineCallback implements IntCallback
{
    private final DefineMedicineActivity activity;
    
    MedicineCallback(DefineMedicineActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(int result)
    {
    }
 
}
