/*
 * Shows a static information screen with one registered view that closes it, and sends a tracking
 * event each time the screen resumes.
 */
package com.zensalio.diabetes.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zensalio.diabetes.utils.PrefsHelper;

public class AppInformationActivity extends Activity implements View.OnClickListener {
   private void setupListeners() {
      this.findViewById(2131492916).setOnClickListener(this);
   }

   public void onClick(View view){
      switch(view.getId()) {
         default:
            break;
         case 2131492916: this.finish();
      }

   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2130903100);
      this.setupListeners();
   }

   protected void onResume() {
      super.onResume();

      // Any exception from the tracking call is swallowed, so a failed event never stops the
      // screen from resuming.
      try {
         PrefsHelper.sendTrackingEventWithType(this, "100029716&rt=2&o=");
      } catch (Exception e1) {
      }

   }
}
