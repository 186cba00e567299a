/*
 * Dismisses the AlertDialog passed in at construction rather than the activity's tipDialog, and
 * leaves the delivery activity open.
 */
package com.zensalio.diabetes.pen.activity;

import android.app.AlertDialog;
import android.view.View;

class DeliveryDialogDismissListener
    implements android.view.View.OnClickListener {

    final DeliveryStyleActivity activity;
    final AlertDialog dialog;

    DeliveryDialogDismissListener(DeliveryStyleActivity deliveryStyleActivity, AlertDialog alertdialog)
    {
        activity = deliveryStyleActivity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
