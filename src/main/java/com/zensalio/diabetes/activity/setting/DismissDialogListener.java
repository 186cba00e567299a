/*
 * Click handler that closes the settings screen's exit dialog, which is held by the activity it
 * was given.
 */
package com.zensalio.diabetes.activity.setting;

import android.view.View;

// 关闭当前对话框的监听器
class DismissDialogListener implements View.OnClickListener {
    final SettingActivity activity;

    DismissDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
    }
}
