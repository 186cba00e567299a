/*
 * Calls the information activity's sendRegister on each click, with no check of its own
 * beforehand.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

class InformationSubmitListener
    implements android.view.View.OnClickListener {

    final InformationActivity activity;

    InformationSubmitListener(InformationActivity informationactivity)
    {
        activity = informationactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.sendRegister();
    }
}
