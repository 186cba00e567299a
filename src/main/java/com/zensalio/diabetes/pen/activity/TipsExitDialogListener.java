/*
 * Dismisses the exit dialog it was given and then finishes the tips activity, so the dialog closes
 * before its activity goes.
 */
package com.zensalio.diabetes.pen.activity;

import android.app.AlertDialog;
import android.view.View;

class TipsExitDialogListener
    implements android.view.View.OnClickListener {

    final DiabetesPenTipsActivity activity;
    final AlertDialog dialog;

    TipsExitDialogListener(DiabetesPenTipsActivity diabetespentipsactivity, AlertDialog alertdialog)
    {
        activity = diabetespentipsactivity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        activity.finish();
    }
}
