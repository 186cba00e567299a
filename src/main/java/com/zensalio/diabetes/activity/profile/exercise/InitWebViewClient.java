/*
 * Asks the exercise activity to refresh its reports once a page finishes loading, so the refresh
 * runs against a page that is already loaded.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class InitWebViewClient extends WebViewClient
{
   InitWebViewClient(ExerciseActivity activity)
   {
      super();
      this.activity = activity;
   }

   @Override
   public void onPageFinished(WebView view, String url)
   {
      super.onPageFinished(view, url);
      this.activity.refreshReports();
   }

   final ExerciseActivity activity;
}
