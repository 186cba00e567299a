/*
 * Click handler that only forwards the press to confirmExit on the add-treatment activity.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.view.View;

class TreatmentSaveClickListener implements View.OnClickListener
{

    private final AddTreatmentActivity activity;
    
    TreatmentSaveClickListener(AddTreatmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.confirmExit();
    }

}
