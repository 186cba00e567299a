/*
 * Opens a settings sub-screen for the tapped row and starts it for a result, using the row
 * position as the request code.
 */
package com.zensalio.diabetes.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 设置条目点击监听器类，根据每个条目的不同呈现不同的Activity
 *
 */
class SettingItemClickListener implements AdapterView.OnItemClickListener {
    final SettingActivity activity;

    SettingItemClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
        Intent intent = new Intent();
        // Positions 0 to 4 follow the row order of SettingsMenuAdapter: about, feedback,
        // disclaimer, invitation, favourites.
        switch (pos) {
            case 0:
                intent.setClass(activity, MoreIntroductionActivity.class);
                break;
            case 1:
                intent.setClass(activity, FeedbackActivity.class);
                break;
            case 2:
                intent.setClass(activity, DisclaimerActivity.class);
                break;
            case 3:
                intent.setClass(activity, AppInvitationActivity.class);
                break;
            case 4:
                intent.setClass(activity, LearnFavActivity.class);
                break;
        }
        // The position doubles as the request code; for example, tapping the feedback row starts
        // FeedbackActivity with code 1.
        activity.startActivityForResult(intent, pos);
    }

}
