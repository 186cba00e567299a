package com.zensalio.diabetes.activity.setting;

import com.zensalio.diabetes.utils.IntCallback;

/**
 * Result callback for the first WeChat share. The result is ignored.
 */
class InvitationShareCallbackOne implements IntCallback {
   final AppInvitationActivity appInvitationActivity;

   InvitationShareCallbackOne(AppInvitationActivity activity) {
      this.appInvitationActivity = activity;
   }

   public void onResult(int result) {
   }
}
