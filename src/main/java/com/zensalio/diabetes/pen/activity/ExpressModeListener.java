/*
 * Switches the delivery screen to express mode. It shows the frame, builds an express fragment for
 * the current profile and marks toggle 0.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

import com.zensalio.diabetes.pen.fragment.ExpressFragment;

class ExpressModeListener
    implements android.view.View.OnClickListener {

    final DeliveryStyleActivity activity;

    ExpressModeListener(DeliveryStyleActivity deliveryStyleActivity)
    {
        activity = deliveryStyleActivity;
    }

    @Override
    public void onClick(View view)
    {
        DeliveryStyleActivity.mFl.setVisibility(View.VISIBLE);
        // The static mContext is overwritten on every click, replacing any activity stored there
        // earlier.
        ExpressFragment.mContext = activity;
        ExpressFragment fragment = ExpressFragment.newInstance(activity.profile);
        activity.switchFragment(fragment);
        activity.updateToggle(0);
    }
}
