/*
 * Click handler that opens the alert editor for the current treatment, but only once a medicine
 * has been chosen; otherwise it shows a timed notice.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.content.Intent;
import android.view.View;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.widget.MessageDialog;

class AlertClickListener implements View.OnClickListener
{

    private final AddTreatmentActivity activity;
    
    AlertClickListener(AddTreatmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // A null medicine id means no medicine is chosen yet, so there is no medicine type to hand
        // to the editor.
        if (activity.treatment.getMedicineId() == null)
        {
            MessageDialog dialog = new MessageDialog(activity, activity.getString(R.string.pro_treatment_medicine_notice));
            dialog.showTimed();
        }
        else
        {
            Intent intent = new Intent(activity, AddTreatmentAlertActivity.class);
            intent.putExtra("medicineType", activity.medicine.getType());
            // Request code 1 is shared with AlertItemClickListener, so new and edited alerts come
            // back under the same code.
            activity.startActivityForResult(intent, 1);
        }
    }
}
