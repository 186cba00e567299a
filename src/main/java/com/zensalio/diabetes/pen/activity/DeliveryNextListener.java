/*
 * Moves from the delivery screen to the order information screen only when the activity's
 * validateForm passes. A failed check leaves the user where they are.
 */
package com.zensalio.diabetes.pen.activity;

import android.content.Intent;
import android.view.View;

class DeliveryNextListener
    implements android.view.View.OnClickListener {

    final DeliveryStyleActivity activity;

    DeliveryNextListener(DeliveryStyleActivity deliveryStyleActivity)
    {
        activity = deliveryStyleActivity;
    }

    @Override
    public void onClick(View view)
    {
        if(activity.validateForm())
        {
            Intent intent = new Intent(activity, OrderInformationActivity.class);
            intent.putExtra("profile", activity.profile);
            // The parent extra is the literal simple name SelfOrAnother, not this activity's name.
            intent.putExtra("parent", SelfOrAnother.class.getSimpleName());
            activity.startActivity(intent);
        }
    }
}
