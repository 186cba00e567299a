/*
 * Once the monthly report page finishes loading, sends the device language and then the report
 * range to its scripts through the activity's monthlyWebView: first and last dates in epoch
 * milliseconds plus reportYear and reportMonth.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

class SummaryWebViewClient extends WebViewClient
{
   SummaryWebViewClient(ExerciseActivity activity)
   {
      super();
      this.activity = activity;
   }

   @Override
   public void onPageFinished(WebView view, String url)
   {
      super.onPageFinished(view, url);
      this.activity.monthlyWebView.loadUrl("javascript:setLanguage('" + Locale.getDefault().getLanguage() + "')");
      this.activity.monthlyWebView.loadUrl("javascript:viewReport(" + this.activity.firstDate.getTime() + ", "
         + this.activity.lastDate.getTime() + ", " + this.activity.reportYear + ", " + this.activity.reportMonth + ")");
   }

   final ExerciseActivity activity;
}
