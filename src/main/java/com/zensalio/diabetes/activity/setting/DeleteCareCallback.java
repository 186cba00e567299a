package com.zensalio.diabetes.activity.setting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the feedback page: links the page opens load in the same WebView.
 */
class DeleteCareCallback extends WebViewClient {
   final FeedbackActivity feedbackActivity;

   DeleteCareCallback(FeedbackActivity activity) {
      this.feedbackActivity = activity;
   }

   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      view.loadUrl(url);
      return true;
   }
}
