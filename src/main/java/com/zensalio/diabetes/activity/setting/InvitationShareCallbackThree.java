package com.zensalio.diabetes.activity.setting;

import com.zensalio.diabetes.utils.IntCallback;

/**
 * Result callback for the SMS share. The result is ignored.
 */
class InvitationShareCallbackThree implements IntCallback {
   final AppInvitationActivity appInvitationActivity;

   InvitationShareCallbackThree(AppInvitationActivity activity) {
      this.appInvitationActivity = activity;
   }

   public void onResult(int result) {
   }
}
