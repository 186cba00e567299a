/*
 * Closes the delivery screen's shared tipDialog on click and does nothing more, so the activity
 * stays open.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

class DeliveryDialogCancelListener
        implements View.OnClickListener {

    final DeliveryStyleActivity activity;

    DeliveryDialogCancelListener(DeliveryStyleActivity deliveryStyleActivity) {
        activity = deliveryStyleActivity;
    }

    @Override
    public void onClick(View view) {
        activity.tipDialog.dismiss();
        
    }
}
