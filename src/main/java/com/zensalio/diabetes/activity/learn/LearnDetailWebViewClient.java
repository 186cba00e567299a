/*
 * Sets the detail activity's pageLoading flag when the WebView reports that a page has finished
 * loading; the swipe handler waits for this flag.
 */
package com.zensalio.diabetes.activity.learn;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LearnDetailWebViewClient extends WebViewClient {
	final LearnDetailActivity activity;

	LearnDetailWebViewClient(LearnDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.pageLoading = true;
	}
}
