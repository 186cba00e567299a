/*
 * Forwards each click on its view to alertActivity.nextPage(), so the AlertActivity it was built
 * with does all of the page change.
 */
package com.zensalio.diabetes.activity.profile.treatment.alarm;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
   final SingleAlertActivity singleAlertActivity;
   final AlertActivity alertActivity;

   NextPageClickListener(SingleAlertActivity singleAlertActivity, AlertActivity alertActivity) {
      super();
      this.singleAlertActivity = singleAlertActivity;
      this.alertActivity = alertActivity;
   }

   public void onClick(View view) {
      this.alertActivity.nextPage();
   }
}
