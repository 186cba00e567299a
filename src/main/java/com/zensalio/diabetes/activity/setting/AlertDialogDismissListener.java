/*
 * Closes the AlertDialog it was built with when its view is clicked; MoreIntroductionActivity
 * attaches it to the detail dialog's button.
 */
package com.zensalio.diabetes.activity.setting;

import android.app.AlertDialog;
import android.view.View;

class AlertDialogDismissListener implements View.OnClickListener {
   final MoreIntroductionActivity moreIntroductionActivity;
   final AlertDialog dialog;

   AlertDialogDismissListener(MoreIntroductionActivity activity, AlertDialog dialog) {
      this.moreIntroductionActivity = activity;
      this.dialog = dialog;
   }

   public void onClick(View v) {
      this.dialog.dismiss();
   }
}
