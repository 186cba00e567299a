/*
 * Handles taps on the menu list: only position 0 does anything, opening the detail dialog with
 * string 2131558561, and every other position is ignored.
 */
package com.zensalio.diabetes.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MoreIntroductionItemClickListener implements AdapterView.OnItemClickListener {
   final MoreIntroductionActivity moreIntroductionActivity;

   MoreIntroductionItemClickListener(MoreIntroductionActivity activity) {
      this.moreIntroductionActivity = activity;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Intent intent = new Intent();
      // A new row needs a case here, since the default branch drops the click.
      switch(position) {
      case 0:
         this.moreIntroductionActivity.showDetailDialog(moreIntroductionActivity.getString(2131558561));
         break;
      default:
         break;
      }
   }
}
