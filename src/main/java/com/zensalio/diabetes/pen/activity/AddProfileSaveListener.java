/*
 * Forwards each click to showTipDialog on the add-profile activity it was built with; the clicked
 * view itself is never read.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

class AddProfileSaveListener
    implements android.view.View.OnClickListener {

    final AddDiabetesPenProfileActivity activity;

    AddProfileSaveListener(AddDiabetesPenProfileActivity addDiabetesPenProfileActivity)
    {
        activity = addDiabetesPenProfileActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showTipDialog();
    }
}
