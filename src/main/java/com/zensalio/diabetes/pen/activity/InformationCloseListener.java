/*
 * Dismisses the information activity's dialog and then finishes the activity, so the dialog does
 * not outlive the finishing activity.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

class InformationCloseListener
    implements android.view.View.OnClickListener {

    final InformationActivity activity;

    InformationCloseListener(InformationActivity informationactivity)
    {
        activity = informationactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.dialog.dismiss();
        activity.finish();
    }
}
