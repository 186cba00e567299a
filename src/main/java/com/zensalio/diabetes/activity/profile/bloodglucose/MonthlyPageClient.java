package com.zensalio.diabetes.activity.profile.bloodglucose;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

/**
 * The language follows the device. The calendar page loads only once the report page is ready.
 */
class MonthlyPageClient extends WebViewClient {
	final BloodGlucoseMonthlyFragment fragment;

	MonthlyPageClient(BloodGlucoseMonthlyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.reportView.loadUrl("javascript:setLanguage('" + Locale.getDefault().getLanguage() + "')");
		fragment.setCalendar();
	}
}
