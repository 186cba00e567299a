/*
 * Forwards each click on its view to alertActivity.beforePage(), so the AlertActivity it was built
 * with does all of the page change.
 */
package com.zensalio.diabetes.activity.profile.treatment.alarm;

import android.view.View;

class BeforePageClickListener implements View.OnClickListener {
   final SingleAlertActivity singleAlertActivity;
   final AlertActivity alertActivity;

   BeforePageClickListener(SingleAlertActivity singleAlertActivity, AlertActivity alertActivity) {
      super();
      this.singleAlertActivity = singleAlertActivity;
      this.alertActivity = alertActivity;
   }

   public void onClick(View view) {
      this.alertActivity.beforePage();
   }
}
