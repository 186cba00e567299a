/*
 * WebViewClient attached to the weekly chartView. When the chart page finishes loading, it sets
 * the page language from the default locale and then starts loading the weekly calendar page.
 */
package com.zensalio.diabetes.activity.profile.bloodpressure;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

class WeeklyCalendarWebClient extends WebViewClient
{
    final WeeklyReportFragment fragment;

    WeeklyCalendarWebClient(WeeklyReportFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        this.fragment.chartView.loadUrl("javascript:setLanguage('" + Locale.getDefault().getLanguage() + "')");
        // The calendar page starts loading only after the chart page is ready, so the chart exists
        // before any week is drawn into it.
        this.fragment.setCalendar();
    }
}
