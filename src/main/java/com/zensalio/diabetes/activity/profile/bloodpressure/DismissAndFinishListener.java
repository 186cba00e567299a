/*
 * Click handler for a StyledDialog button. It closes the dialog, then finishes the activity with
 * result -2, so the list screen that opened it reloads its records and icons.
 */
package com.zensalio.diabetes.activity.profile.bloodpressure;

import android.view.View;

import com.zensalio.diabetes.activity.widget.StyledDialog;

class DismissAndFinishListener implements View.OnClickListener
{
    final AddBloodPressureActivity activity;
    final StyledDialog dialog;

    DismissAndFinishListener(AddBloodPressureActivity activity, StyledDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
        activity.setResult(-2);
        activity.finish();
    }
}
