package com.zensalio.diabetes.activity.profile.bloodglucose;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

class ReportWebClient extends WebViewClient {
	final BloodGlucoseWeeklyFragment fragment;

	ReportWebClient(BloodGlucoseWeeklyFragment bloodGlucoseWeeklyFragment) {
		fragment = bloodGlucoseWeeklyFragment;
	}

	public void onPageFinished(WebView webview, String s) {
		super.onPageFinished(webview, s);
		fragment.calendarView.loadUrl((new StringBuilder("javascript:setLanguage('")).append(Locale.getDefault().getLanguage()).append("')").toString());

		// Language is set before viewReport so the page renders in the device's language. Start
		// and end go to the page as epoch milliseconds, followed by the fragment's year, month
		// and day.
		StringBuilder stringbuilder = new StringBuilder("javascript:viewReport(");
		stringbuilder.append(fragment.dataSource.getStartDate().getTime().getTime()).append(", ");
		stringbuilder.append(fragment.dataSource.getEndDate().getTime().getTime()).append(", ");
		stringbuilder.append(String.valueOf(fragment.year)).append(", ").append(String.valueOf(fragment.month))
				.append(", ").append(String.valueOf(fragment.day)).append(")");
		fragment.calendarView.loadUrl(stringbuilder.toString());
	}
}
