/*
 * Saves the treatment on click only when a medicine is chosen and at least one alert exists;
 * otherwise it shows a warning dialog about what is missing.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.view.View;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.widget.ConfirmDialog;

class SaveTreatmentClickListener implements View.OnClickListener
{

    private final AddTreatmentActivity activity;
    
    SaveTreatmentClickListener(AddTreatmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {

        // The medicine check runs first, so a treatment lacking both a medicine and alerts gets
        // only the medicine warning.
        if (activity.treatment.getMedicineId() == null)
        {
            ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.warning), activity.getString(R.string.pro_treatment_medicine_warning), null);
            dialog.show();
        }
        else
        {
            if (activity.alerts.size() == 0)
            {
                ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.warning), activity.getString(R.string.pro_treatment_alert_warning), null);
                dialog.show();
            }
            else
            {
                activity.saveCurrentTreatmentWrapperIntoDB();
            }
        }
    }

}
