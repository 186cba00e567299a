/*
 * Dialog button listener for the information screen. It always dismisses its dialog, and when
 * built with index 1 it also goes to the SelfOrAnother screen. Any other index only closes the
 * dialog.
 */
package com.zensalio.diabetes.pen.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class InformationDialogListener
    implements android.view.View.OnClickListener {

    final InformationActivity activity;
    final AlertDialog dialog;
    final int index;

    InformationDialogListener(InformationActivity informationactivity, AlertDialog alertdialog, int i)
    {
        activity = informationactivity;
        dialog = alertdialog;
        index = i;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        // Example: index 0 dismisses and stays on the information screen, while index 1 dismisses
        // and then starts SelfOrAnother.
        if(1 == index)
        {
            Intent intent = new Intent(activity, SelfOrAnother.class);
            // An existing SelfOrAnother is brought forward and the activities above it are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }
}
