/*
 * When the month-picker page finishes loading, sets its language to the device language. It then
 * calls the page's viewReport with the host's start and end dates in millis and the fragment's
 * year and month, which stay 0 until setMonth has run.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

class MonthlyReportClient extends WebViewClient {
	final BloodGlucoseMonthlyFragment fragment;

	MonthlyReportClient(BloodGlucoseMonthlyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.calendarView.loadUrl("javascript:setLanguage('" + Locale.getDefault().getLanguage() + "')");
		fragment.calendarView.loadUrl("javascript:viewReport("
				+ fragment.dataSource.getStartDate().getTime().getTime() + ", " +
				fragment.dataSource.getEndDate().getTime().getTime() + ", " +
				fragment.year + ", " +
				fragment.month + ")");
	}
}
