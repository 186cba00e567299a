/*
 * Calls viewReport(data, min, max) in a weekly report's chart web view, where data is the
 * provider's formatted records between startMillis and endMillis. Each bound uses the profile
 * value when positive, otherwise its default, each checked separately.
 */
package com.zensalio.diabetes.activity.profile.bmi;

class ChartReportRunnable implements Runnable {
	final WeeklyReportFragment fragment ;
	final long startMillis;
	final long endMillis;


	ChartReportRunnable(WeeklyReportFragment fragment, long startMillis, long endMillis) {
		super();
		this.fragment = fragment;
		this.startMillis = startMillis;
		this.endMillis = endMillis;
	}

	@Override
	public void run() {
		float min = 0;
		float max = 0;

		if (fragment.reportCallback.getRange().getBmiMax() > 0)
		{
			max = fragment.reportCallback.getRange().getBmiMax();
		}
		else
		{
			max = fragment.reportCallback.getRange().getBmiMaxDefault();
		}

		if (fragment.reportCallback.getRange().getBmiMin() > 0)
		{
			min = fragment.reportCallback.getRange().getBmiMin();
		}
		else
		{
			min = fragment.reportCallback.getRange().getBmiMinDefault();
		}
		
		// E.g. javascript:viewReport([[1000, 22.5]], 18.5, 24.0).
		fragment.chartWebView.loadUrl("javascript:viewReport("
				+ fragment.reportCallback.formatRange(startMillis, endMillis)
				+ ", " + String.valueOf(min) + ", "
				+ String.valueOf(max)
				+ ")");
	}
}
