/*
 * WebViewClient attached to chartView. Each time the chart page finishes loading, it passes the
 * default locale's language code to the page's setLanguage and then starts loading the calendar
 * page.
 */
package com.zensalio.diabetes.activity.profile.bloodpressure;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

class MonthlyCalendarWebClient extends WebViewClient
{
    final MonthlyReportFragment fragment;

    MonthlyCalendarWebClient(MonthlyReportFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        this.fragment.chartView.loadUrl("javascript:setLanguage('" + Locale.getDefault().getLanguage() + "')");

        // The calendar page is loaded only after the chart page is ready, so later viewReport
        // calls on chartView reach a loaded page.
        this.fragment.setCalendar();
    }
}
