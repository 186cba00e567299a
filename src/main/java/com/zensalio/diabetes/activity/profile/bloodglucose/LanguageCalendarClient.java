package com.zensalio.diabetes.activity.profile.bloodglucose;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

class LanguageCalendarClient extends WebViewClient {
	final BloodGlucoseWeeklyFragment fragment;

	LanguageCalendarClient(BloodGlucoseWeeklyFragment bloodGlucoseWeeklyFragment) {
		fragment = bloodGlucoseWeeklyFragment;
	}

	/**
	 * After the page finishes loading, the report view is switched to the device language before
	 * the fragment sets its calendar.
	 */
	public void onPageFinished(WebView webview, String s) {
		super.onPageFinished(webview, s);
		fragment.reportView.loadUrl((new StringBuilder("javascript:setLanguage('")).append(Locale.getDefault().getLanguage()).append("')").toString());
		fragment.setCalendar();
	}
}
