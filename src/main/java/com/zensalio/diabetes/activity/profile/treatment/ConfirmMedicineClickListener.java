/*
 * Closes the medicine chooser, returning the selected medicine's code as an OK result when a name
 * has been selected.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;

class ConfirmMedicineClickListener implements View.OnClickListener
{

    private final TreatmentChooseMedicineActivity activity;
    
    ConfirmMedicineClickListener(TreatmentChooseMedicineActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // With no selected name no result is set, so the caller receives the default canceled
        // result.
        if (activity.medicineName != null)
        {
            Intent medicineIntent = new Intent();
            // The stored name is looked up in the repository to turn it into the code the caller
            // reads back.
            medicineIntent.putExtra("medicineCode", DiabetesRepository.getInstance().getMedicineByName(activity.medicineName).getCode());
            activity.setResult(Activity.RESULT_OK, medicineIntent);
        }
        activity.finish();
        // Called right after finish so this closing animation replaces the default one.
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

}
