package com.zensalio.diabetes.activity.profile.bloodglucose;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The language is always set to 'zh'. The calendar page loads only once the report page is ready.
 */
class MonthlyPageClient extends WebViewClient {
	final BloodGlucoseMonthlyFragment fragment;

	MonthlyPageClient(BloodGlucoseMonthlyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.reportView.loadUrl("javascript:setLanguage('zh')");
		fragment.setCalendar();
	}
}
