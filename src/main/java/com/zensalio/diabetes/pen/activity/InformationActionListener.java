/*
 * Forwards each click to the information activity's showConfirmDialog and passes along no argument
 * or view data.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

class InformationActionListener
    implements android.view.View.OnClickListener {

    final InformationActivity activity;

    InformationActionListener(InformationActivity informationactivity)
    {
        activity = informationactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showConfirmDialog();
    }
}
