/*
 * Click handler on the medicine chooser that builds and shows a new MedicineConfirmDialogListener
 * on each click, passing the chooser activity as both constructor arguments.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.view.View;

class ChooseMedicineSearchClickListener implements View.OnClickListener
{
    private final TreatmentChooseMedicineActivity activity;
    
    ChooseMedicineSearchClickListener(TreatmentChooseMedicineActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        new MedicineConfirmDialogListener(activity, activity).show();
    }
}
