/*
 * Callback for the WeChat share that AppInvitationActivity reports as channel 1; onResult ignores
 * the result.
 */
package com.zensalio.diabetes.activity.setting;

import com.zensalio.diabetes.utils.IntCallback;

class WeChatTimelineShareCallback implements IntCallback {
   final AppInvitationActivity appInvitationActivity;

   WeChatTimelineShareCallback(AppInvitationActivity activity) {
      this.appInvitationActivity = activity;
   }

   public void onResult(int result) {
   }
}
