/*
 * Opens the medicine chooser for the current profile, preselecting the chosen medicine's name when
 * there is one, and applies a push-left transition.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.content.Intent;
import android.view.View;

import com.zensalio.diabetes.R;

class ChooseMedicineClickListener implements View.OnClickListener
{

    private final AddTreatmentActivity activity;
    
    ChooseMedicineClickListener(AddTreatmentActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        Intent toTreatmentChooseMedicine = new Intent(activity, TreatmentChooseMedicineActivity.class);

        // Both null and empty ids count as no medicine, so no name extra is sent and the chooser
        // starts without a preselection.
        if (activity.treatment.getMedicineId() == null || "".equals(activity.treatment.getMedicineId()))
        {

        }
        else
        {
            toTreatmentChooseMedicine.putExtra("medicineName", activity.medicine.getName());
        }

        toTreatmentChooseMedicine.putExtra("profileId", activity.profileId);
        // Request code 10 identifies the medicine result; the chooser returns the picked code
        // under the medicineCode extra.
        activity.startActivityForResult(toTreatmentChooseMedicine, 10);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
