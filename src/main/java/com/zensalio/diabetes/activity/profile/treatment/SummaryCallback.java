/*
 * Integer-result callback bound to a TreatmentSummaryActivity; onResult accepts the result value
 * and takes no action on it.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import com.zensalio.diabetes.utils.IntCallback;

class SummaryCallback implements IntCallback
{

    private final TreatmentSummaryActivity activity;
    
    SummaryCallback(TreatmentSummaryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(int result)
    {
    }
    
}
