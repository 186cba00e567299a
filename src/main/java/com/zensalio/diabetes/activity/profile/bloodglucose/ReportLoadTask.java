/*
 * Loads the weekly blood glucose report into the fragment's report view for the span from
 * startTime up to endTime, passing endTime - 1 as the last included millisecond, followed by three
 * range thresholds. The same call string is kept in shareContent.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

class ReportLoadTask implements Runnable {

	final BloodGlucoseWeeklyFragment fragment;
	final long startTime;
	final long endTime;

	ReportLoadTask(BloodGlucoseWeeklyFragment bloodGlucoseWeeklyFragment, long startT, long endT) {
		fragment = bloodGlucoseWeeklyFragment;
		startTime = startT;
		endTime = endT;
	}

	public void run() {
		// Each threshold stays 0 unless the range holds a positive value, so an unset or negative
		// limit reaches the page as 0.0.
		float low = 0.0F;
		float beforeMeal = 0.0F;
		float afterMeal = 0.0F;
		if (fragment.dataSource.getRange().getLowest() > 0.0F)
			low = fragment.dataSource.getRange().getLowest();
		if (fragment.dataSource.getRange().getBeforeMeal() > 0.0F)
			beforeMeal = fragment.dataSource.getRange().getBeforeMeal();
		if (fragment.dataSource.getRange().getAfterMeal() > 0.0F)
			afterMeal = fragment.dataSource.getRange().getAfterMeal();
		fragment.reportView.loadUrl((new StringBuilder("javascript:viewReport(")).append(fragment.dataSource.formatRange(startTime, endTime)).append(", ").append(startTime).append(", ").append(endTime - 1L).append(",").append(low).append(", ").append(beforeMeal).append(", ").append(afterMeal).append(")").toString());
		// Built the same way as the call above, so the shared content reproduces exactly what the
		// view was given.
		fragment.shareContent = "javascript:viewReport(" + fragment.dataSource.formatRange(startTime, endTime) + ", " + startTime + ", " + (endTime - 1L) + "," + low + ", " + beforeMeal
				+ ", " + afterMeal + ")";
	}
}
