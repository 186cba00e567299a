/*
 * Callback for the favourites upload started when LearnFavActivity closes; onResult ignores the
 * result.
 */
package com.zensalio.diabetes.activity.setting;

import com.zensalio.diabetes.utils.IntCallback;

class LearnFavUploadCallback implements IntCallback {
   final LearnFavActivity learnFavActivity;

   LearnFavUploadCallback(LearnFavActivity activity) {
      this.learnFavActivity = activity;
   }

   public void onResult(int result) {
   }
}
