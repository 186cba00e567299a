/*
 * Opens the weekday picker with the current weekday selection once a medicine is chosen; otherwise
 * it shows a timed notice.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.content.Intent;
import android.view.View;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.alarm.CheckActivity;
import com.zensalio.diabetes.activity.widget.MessageDialog;

class CheckWeekdayClickListener implements View.OnClickListener
{

    private final AddTreatmentActivity activity;
    
    CheckWeekdayClickListener(AddTreatmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.treatment.getMedicineId() == null)
        {
            new MessageDialog(activity, activity.getString(R.string.pro_treatment_medicine_notice)).showTimed();
        }
        else
        {
            // Set before launching, so the treatment counts as changed even if the picker returns
            // nothing new.
            activity.needSave = true;
            Intent intent = new Intent();
            intent.setClass(activity, CheckActivity.class);
            intent.putExtra("weekday", activity.weekDays);
            // Request code 0 keeps this result apart from the alert (1) and medicine (10) results.
            activity.startActivityForResult(intent, 0);
        }
    }

}
