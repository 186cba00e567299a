/*
 * Shows the feedback page in a WebView with JavaScript enabled, with one view that closes the
 * screen and a tracking event sent on each resume.
 */
package com.zensalio.diabetes.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zensalio.diabetes.utils.PrefsHelper;

public class FeedbackActivity extends Activity implements View.OnClickListener {
   private void setupListeners() {
      this.findViewById(2131492916).setOnClickListener(this);
   }

   private void loadFeedbackPage() {
      WebView webView = (WebView)this.findViewById(2131493300);
      WebSettings settings = webView.getSettings();
      settings.setJavaScriptEnabled(true);
      // Navigation and page-load callbacks from this WebView go to DeleteCareCallback.
      webView.setWebViewClient(new DeleteCareCallback(this));
      // The base comes from the diabetes.api.base system property, or from the default when that
      // property is unset, and the feedback path is appended to it.
      webView.loadUrl(System.getProperty("diabetes.api.base", "https://diabetescare.example") + "/diabetes/api/feedback");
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
      this.setContentView(2130903103);
      this.loadFeedbackPage();
      this.setupListeners();
   }

   protected void onResume() {
      super.onResume();

      try {
         PrefsHelper.sendTrackingEventWithType(this, "100029719&rt=2&o=&ViewPage=Settings_Feedback");
      } catch (Exception e) {
      }

   }
}
