/*
 * Once the weekly chart page finishes loading, passes the device language and then the report
 * range to its scripts. Both calls go to the activity's weeklyWebView, with the first and last
 * dates in epoch milliseconds plus the week's year, month and day.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

class ChartWebViewClient extends WebViewClient
{
   ChartWebViewClient(ExerciseActivity activity)
   {
      super();
      this.activity = activity;
   }

   @Override
   public void onPageFinished(WebView view, String url)
   {
      super.onPageFinished(view, url);

      this.activity.weeklyWebView.loadUrl("javascript:setLanguage('" + Locale.getDefault().getLanguage() + "')");
      this.activity.weeklyWebView.loadUrl("javascript:viewReport(" + this.activity.firstDate.getTime() + ", "
         + this.activity.lastDate.getTime() + ", " + this.activity.weekYear + ", " + this.activity.weekMonth + ", "
         + this.activity.weekDay + ")");
   }

   final ExerciseActivity activity;
}
