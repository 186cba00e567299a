/*
 * Callback for the WeChat share that AppInvitationActivity reports as channel 0; onResult ignores
 * the result.
 */
package com.zensalio.diabetes.activity.setting;

import com.zensalio.diabetes.utils.IntCallback;

class WeChatSessionShareCallback implements IntCallback {
   final AppInvitationActivity appInvitationActivity;

   WeChatSessionShareCallback(AppInvitationActivity activity) {
      this.appInvitationActivity = activity;
   }

   public void onResult(int result) {
   }
}
