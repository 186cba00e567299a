/*
 * Callback for the SMS share that AppInvitationActivity reports as channel 2; onResult ignores the
 * result.
 */
package com.zensalio.diabetes.activity.setting;

import com.zensalio.diabetes.utils.IntCallback;

class SmsShareCallback implements IntCallback {
   final AppInvitationActivity appInvitationActivity;

   SmsShareCallback(AppInvitationActivity activity) {
      this.appInvitationActivity = activity;
   }

   public void onResult(int result) {
   }
}
