/*
 * Asks the delivery screen to show its confirm dialog with the constant 1 on every click, whatever
 * view was clicked.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

class DeliveryModeOneListener
    implements android.view.View.OnClickListener {

    final DeliveryStyleActivity activity;

    DeliveryModeOneListener(DeliveryStyleActivity deliveryStyleActivity)
    {
        activity = deliveryStyleActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showConfirmDialog(1);
    }
}
