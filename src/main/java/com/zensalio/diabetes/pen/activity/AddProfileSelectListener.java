/*
 * Click listener tied to one add-profile activity, holding no state besides that reference.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

/**
 * Sends showConfirmDialog(0) to the add-profile screen.
 */
class AddProfileSelectListener implements android.view.View.OnClickListener {

    final AddDiabetesPenProfileActivity activity;

    AddProfileSelectListener(AddDiabetesPenProfileActivity addDiabetesPenProfileActivity)
    {
        activity = addDiabetesPenProfileActivity;
    }

    @Override
    public void onClick(View view)
    {
        // The constant 0 is passed on every click, whichever view fired.
        activity.showConfirmDialog(0);
    }
}
