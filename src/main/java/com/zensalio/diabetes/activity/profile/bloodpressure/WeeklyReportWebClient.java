/*
 * WebViewClient for the weekly calendar page. When the page finishes loading, it sets the page
 * language from the default locale and calls viewReport with the host's start and end dates, as
 * numbers from the chained getTime calls, plus the fragment's current year, month and day.
 */
package com.zensalio.diabetes.activity.profile.bloodpressure;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

class WeeklyReportWebClient extends WebViewClient
{
    final WeeklyReportFragment fragment;

    WeeklyReportWebClient(WeeklyReportFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        this.fragment.calendarView.loadUrl("javascript:setLanguage('" + Locale.getDefault().getLanguage() + "')");
        this.fragment.calendarView.loadUrl("javascript:viewReport(" + this.fragment.host.getStartDate().getTime().getTime() + ", " + this.fragment.host.getEndDate().getTime().getTime() + ", " + this.fragment.year + ", " + this.fragment.month + ", " + this.fragment.day + ")");
    }
}
