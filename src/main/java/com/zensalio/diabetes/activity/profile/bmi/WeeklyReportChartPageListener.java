/*
 * After the weekly chart page loads, sets its language and only then starts loading the calendar
 * page, so week choices reach a chart that is ready.
 */
package com.zensalio.diabetes.activity.profile.bmi;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

class WeeklyReportChartPageListener extends WebViewClient {

    final WeeklyReportFragment fragment;

    WeeklyReportChartPageListener(WeeklyReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.chartWebView.loadUrl("javascript:setLanguage('" + Locale.getDefault().getLanguage() + "')");
        fragment.setCalendar();
    }
}
