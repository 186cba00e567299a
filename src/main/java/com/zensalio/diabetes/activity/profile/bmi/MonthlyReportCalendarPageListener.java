/*
 * Once the month calendar page loads, sets its language from the device locale, then calls its
 * viewReport with the host's start and end dates and the current year and month.
 */
package com.zensalio.diabetes.activity.profile.bmi;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

class MonthlyReportCalendarPageListener extends WebViewClient {

    final MonthlyReportFragment fragment;

    MonthlyReportCalendarPageListener(final MonthlyReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.calendarWebView.loadUrl("javascript:setLanguage('" + Locale.getDefault().getLanguage() + "')");
        // year and month are 0 until the page first calls setMonth on the fragment.
        fragment.calendarWebView.loadUrl("javascript:viewReport(" + fragment.reportCallback.getStartDate().getTime().getTime() + ", "
                + fragment.reportCallback.getEndDate().getTime().getTime() + ", " + fragment.year + ", " + fragment.month + ")");
    }
}
