/*
 * Finishes the information activity on click, which returns to whatever activity sits below it.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

class InformationBackListener
    implements android.view.View.OnClickListener {

    final InformationActivity activity;

    InformationBackListener(InformationActivity informationactivity)
    {
        activity = informationactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
