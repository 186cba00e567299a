/*
 * After the monthly chart page loads, sets its language and only then has the fragment load the
 * calendar page, whose month choices drive this chart.
 */
package com.zensalio.diabetes.activity.profile.bmi;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

class MonthlyReportChartPageListener extends WebViewClient {

    final MonthlyReportFragment fragment;

    MonthlyReportChartPageListener(MonthlyReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.chartWebView.loadUrl("javascript:setLanguage('" + Locale.getDefault().getLanguage() + "')");
        fragment.setCalendar();
    }
}
