package com.zensalio.diabetes.activity.profile.bloodglucose;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LanguageCalendarClient extends WebViewClient {
	final BloodGlucoseWeeklyFragment fragment;

	LanguageCalendarClient(BloodGlucoseWeeklyFragment bloodGlucoseWeeklyFragment) {
		fragment = bloodGlucoseWeeklyFragment;
	}

	/**
	 * After the page finishes loading, the report view is switched to "zh" before the fragment
	 * sets its calendar.
	 */
	public void onPageFinished(WebView webview, String s) {
		super.onPageFinished(webview, s);
		fragment.reportView.loadUrl((new StringBuilder("javascript:setLanguage('")).append("zh").append("')").toString());
		fragment.setCalendar();
	}
}
