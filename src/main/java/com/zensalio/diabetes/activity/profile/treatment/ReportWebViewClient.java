/*
 * After the report page finishes loading, passes it the device language and then the report
 * parameters through JavaScript calls.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

class ReportWebViewClient extends WebViewClient
{
    private final TreatmentReportFragment fragment;
    
    ReportWebViewClient(TreatmentReportFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override  
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        fragment.webView.loadUrl("javascript:setLanguage('" + Locale.getDefault().getLanguage() + "')");
        // Start and end are epoch milliseconds from the host's calendars, followed by the
        // fragment's year, month and position; the page's viewReport function receives these five
        // values.
        fragment.webView.loadUrl("javascript:viewReport(" + fragment.host.getStartDate().getTime().getTime() + ", " + fragment.host.getEndDate().getTime().getTime() + ", "
                + fragment.year + ", " + fragment.month + ", " + fragment.position + ")");
    }
}
