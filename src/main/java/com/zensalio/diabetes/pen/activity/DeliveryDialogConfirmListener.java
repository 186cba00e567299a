/*
 * Handles the confirm button of the delivery screen's tipDialog and picks one of three exits by
 * the mode fixed at construction. Modes 0 and 1 first reset the static state shared with the drug
 * store and express fragments. Mode 0 then opens the tips screen. Mode 1 and any other value only
 * close the dialog and finish the activity.
 */
package com.zensalio.diabetes.pen.activity;

import android.content.Intent;
import android.view.View;

import com.zensalio.diabetes.pen.fragment.DrugStoreListFragment;
import com.zensalio.diabetes.pen.fragment.ExpressFragment;

class DeliveryDialogConfirmListener
    implements android.view.View.OnClickListener {

    final DeliveryStyleActivity activity;
    final int mode;

    DeliveryDialogConfirmListener(DeliveryStyleActivity deliveryStyleActivity, int i)
    {
        activity = deliveryStyleActivity;
        mode = i;
    }

    @Override
    public void onClick(View view)
    {
        if(0 == mode)
        {
            // After a successful store load, mAllDrug is the same list object as
            // activity.storeItems, so this clear empties both.
            DrugStoreListFragment.mAllDrug.clear();
            ExpressFragment.fragment = null;
            DrugStoreListFragment.fragment = null;
            Intent intent = new Intent(activity, DiabetesPenTipsActivity.class);
            // The activities above an existing tips screen are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.tipDialog.dismiss();
            activity.startActivity(intent);
            return;
        }
        
        if(1 == mode)
        {
            DrugStoreListFragment.mAllDrug.clear();
            ExpressFragment.fragment = null;
            DrugStoreListFragment.fragment = null;
            activity.tipDialog.dismiss();
            activity.finish();
        } else
        {
            activity.tipDialog.dismiss();
            activity.finish();
            return;
        }
    }
}
