/*
 * Finishes the tips activity on click without touching any dialog.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

class TipsCloseListener
    implements android.view.View.OnClickListener {

    final DiabetesPenTipsActivity activity;

    TipsCloseListener(DiabetesPenTipsActivity diabetespentipsactivity)
    {
        activity = diabetespentipsactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
