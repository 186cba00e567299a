/*
 * Scrolls the calendar strip so today sits three cell widths from the left edge, the same offset
 * calendarSelectDate uses. It does not load today's readings.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import com.zensalio.diabetes.utils.DateHelper;

import java.util.Date;

class DailyScrollRunnable implements Runnable {
	final BloodGlucoseDailyFragment fragment;

	DailyScrollRunnable(BloodGlucoseDailyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		final float width = DateHelper
				.screenWidthUnit(fragment.getActivity());
		final int index = DateHelper.indexOfDate(fragment.dates, new Date());
		fragment.calendarList.scrollToWithoutAnimation((int) (width * (index - 3)));
	}
}
