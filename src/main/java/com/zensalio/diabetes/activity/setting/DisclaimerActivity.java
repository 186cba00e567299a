/*
 * Shows the agreement text read from Agreement.plist through PlistUtils, with one view that closes
 * the screen and a tracking event sent on each resume.
 */
package com.zensalio.diabetes.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zensalio.diabetes.utils.PlistUtils;
import com.zensalio.diabetes.utils.PrefsHelper;

public class DisclaimerActivity extends Activity implements View.OnClickListener {
   private void setupListeners() {
      this.findViewById(2131492916).setOnClickListener(this);
   }

   private void loadAgreement() {
      TextView agreementText = (TextView)this.findViewById(2131493299);
      // The text is loaded once in onCreate, before the listeners are set, so it is not read again
      // on resume.
      agreementText.setText(PlistUtils.loadAgreement(this, "Agreement.plist"));
   }

   public void onClick(View view) {
      switch(view.getId()) {
      default:
         break;
      case 2131492916:
         this.finish();
      }

   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2130903102);
      this.loadAgreement();
      this.setupListeners();
   }

   protected void onResume() {
      super.onResume();

      // Tracking failures are swallowed so they cannot break onResume.
      try {
         PrefsHelper.sendTrackingEventWithType(this, "100029720&rt=2&o=&ViewPage=Settings_TOC");
      } catch (Exception e) {
      }

   }
}
