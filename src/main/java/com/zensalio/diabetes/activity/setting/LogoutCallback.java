/*
 * Receives the status code of a logout request and discards it, so the outcome of the logout never
 * changes what the settings screen does next.
 */
package com.zensalio.diabetes.activity.setting;

import com.zensalio.diabetes.utils.IntCallback;

class LogoutCallback implements IntCallback {
    final LogoutClickListener logoutListener;

    LogoutCallback(LogoutClickListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    @Override
    public void onResult(int statusCode) {
        // 登出结果不做处理
    }
}
