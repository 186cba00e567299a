package com.zensalio.diabetes.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Calls the popup's bindViews each time a page finishes loading, so the popup's views are bound
 * only after its HTML has loaded.
 */
class ReportWebViewClient extends WebViewClient {
    final ReportPopupWindow popup;

    ReportWebViewClient(ReportPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    	super.onPageFinished(view, url);
    	popup.bindViews();
     }
}
