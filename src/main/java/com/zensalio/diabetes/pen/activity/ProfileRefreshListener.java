/*
 * Pull-to-refresh callback for the profile list. It updates the shown refresh time and then calls
 * loadProfiles to reload.
 */
package com.zensalio.diabetes.pen.activity;

import com.zensalio.diabetes.view.RefreshCallback;

class ProfileRefreshListener
    implements RefreshCallback {

    final DiabetesPenProfileListActivity activity;

    ProfileRefreshListener(DiabetesPenProfileListActivity diabetespenprofilelistactivity)
    {
        activity = diabetespenprofilelistactivity;
    }

    @Override
    public void onRefresh()
    {
        activity.showRefreshTime();
        activity.loadProfiles();
    }
}
