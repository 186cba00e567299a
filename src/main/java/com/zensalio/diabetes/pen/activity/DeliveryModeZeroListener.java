/*
 * Works like the mode-one listener but always passes 0 to showConfirmDialog, so the two buttons
 * differ only in that argument.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

class DeliveryModeZeroListener
    implements android.view.View.OnClickListener {

    final DeliveryStyleActivity activity;

    DeliveryModeZeroListener(DeliveryStyleActivity deliveryStyleActivity)
    {
        activity = deliveryStyleActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showConfirmDialog(0);
    }
}
