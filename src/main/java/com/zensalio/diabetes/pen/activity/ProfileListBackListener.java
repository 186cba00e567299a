/*
 * Finishes the profile list activity on click and does nothing else.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

class ProfileListBackListener
    implements android.view.View.OnClickListener {

    final DiabetesPenProfileListActivity activity;

    ProfileListBackListener(DiabetesPenProfileListActivity diabetespenprofilelistactivity)
    {
        activity = diabetespenprofilelistactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
