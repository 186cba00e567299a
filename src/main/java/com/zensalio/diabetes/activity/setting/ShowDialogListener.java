/*
 * Shows the settings exit dialog when the logout button is tapped, asking the activity to build it
 * first if none exists.
 */
package com.zensalio.diabetes.activity.setting;

import android.view.View;

import com.zensalio.diabetes.R;

class ShowDialogListener implements View.OnClickListener {
    final SettingActivity activity;

    ShowDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnlLogout:
                // Because of the null check, showDialog runs only while exitDialog is unassigned,
                // and later taps reuse the same dialog.
                if (activity.exitDialog == null) {
                    activity.showDialog();
                }

                // 显示对话框
                activity.exitDialog.show();
                break;
        }
    }

}
