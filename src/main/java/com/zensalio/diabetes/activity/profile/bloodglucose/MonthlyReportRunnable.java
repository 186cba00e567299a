/*
 * Renders one month's report in the report WebView. It builds a viewReport call from the host's
 * formatted range, the range bounds and the host's glucose thresholds, and keeps a copy of that
 * call with the language added in shareContent.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

class MonthlyReportRunnable implements Runnable {
	final BloodGlucoseMonthlyFragment fragment;
	final long start, end;

	MonthlyReportRunnable(BloodGlucoseMonthlyFragment fragment,
			long start, long end) {
		this.fragment = fragment;
		this.start = start;
		this.end = end;
	}

	@Override
	public void run() {
		// A threshold goes in only when it is positive; a zero or negative value is sent as 0.
		float low = 0f, pre = 0f, post = 0f;
		if (fragment.dataSource.getRange().getLowest() > 0f) {
			low = fragment.dataSource.getRange().getLowest();
		}
		if (fragment.dataSource.getRange().getBeforeMeal() > 0f) {
			pre = fragment.dataSource.getRange().getBeforeMeal();
		}
		if (fragment.dataSource.getRange().getAfterMeal() > 0f) {
			post = fragment.dataSource.getRange().getAfterMeal();
		}
		// end − 1 turns the exclusive end from drawTable into the last millisecond of the month,
		// so the page receives an inclusive range.
		fragment.reportView
				.loadUrl("javascript:viewReport("
						+ fragment.dataSource.formatRange(start, end) + ", " + start + ", "
						+ (end - 1) + "," + low + ", "
						+ pre + ", "
						+ post + ")");
		// The same call text plus the language is kept for sharing, and formatRange is queried a
		// second time.
		fragment.shareContent = "viewReport("
				+ fragment.dataSource.formatRange(start, end) + ", " + start + ", "
				+ (end - 1) + "," + low + ", "
				+ pre + ", "
				+ post + ", '" + fragment.language + "')";
	}
}
