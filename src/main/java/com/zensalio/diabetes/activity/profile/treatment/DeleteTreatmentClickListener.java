/*
 * Shows a delete confirmation with the medication-delete message on click, but only for a
 * treatment whose id is nonzero; for id 0 the click is ignored.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.view.View;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.widget.DeleteConfirmDialog;

class DeleteTreatmentClickListener implements View.OnClickListener
{

    private final AddTreatmentActivity activity;
    
    DeleteTreatmentClickListener(AddTreatmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.treatment.getId() != 0)
        {
            new DeleteConfirmDialog(activity, activity.getString(R.string.medication_delete_notification)).show();
        }
    }

}
