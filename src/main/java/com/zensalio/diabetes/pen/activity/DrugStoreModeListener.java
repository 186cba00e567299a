/*
 * Switches the delivery screen to drug store mode. It reuses stores already loaded, or requests
 * them when the list is empty, then marks toggle 1.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

import com.zensalio.diabetes.pen.fragment.DrugStoreListFragment;

class DrugStoreModeListener
    implements android.view.View.OnClickListener {

    final DeliveryStyleActivity activity;

    DrugStoreModeListener(DeliveryStyleActivity deliveryStyleActivity)
    {
        activity = deliveryStyleActivity;
    }

    @Override
    public void onClick(View view)
    {
        // The frame is hidden first because the response handler switches to the store list only
        // while mFl is INVISIBLE.
        DeliveryStyleActivity.mFl.setVisibility(View.INVISIBLE);
        if(activity.storeItems.size() == 0)
        {
            activity.requestStores();
        } else
        {
            DrugStoreListFragment fragment = (new DrugStoreListFragment()).newInstance();
            activity.switchFragment(fragment);
            DeliveryStyleActivity.mFl.setVisibility(View.VISIBLE);
        }
        activity.updateToggle(1);
    }
}
