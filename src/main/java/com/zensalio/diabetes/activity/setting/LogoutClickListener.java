/*
 * Handles the confirm button of the settings exit dialog. It closes the dialog and asks UploadUtil
 * to log out. It then opens the login screen in a fresh task and finishes the settings screen.
 */
package com.zensalio.diabetes.activity.setting;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.zensalio.diabetes.activity.login.LoginActivity;
import com.zensalio.diabetes.utils.UploadUtil;

/**
 * 退出登录监听器类，对话框内确定按钮监听事件
 */
class LogoutClickListener implements android.view.View.OnClickListener {
    final SettingActivity activity;

    LogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View arg0) {
        // 关闭对话框，登出后跳转到登录页
        activity.exitDialog.dismiss();
        // The callback ignores the status, so the jump to the login screen below happens whatever
        // the logout returns.
        UploadUtil.logout(activity, new LogoutCallback(this));
        try {
            Intent intent = new Intent();
            intent.setClass(activity, LoginActivity.class);
            // NEW_TASK combined with CLEAR_TASK drops every activity in the current task, so Back
            // on the login screen cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("logout", "logout");
            // The login screen receives both the "logout" marker and logout type 2.
            intent.putExtra("logoutType", 2);
            activity.startActivity(intent);
            activity.finish();
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
