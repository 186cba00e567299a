package com.zensalio.diabetes.activity.profile.calendar;

import java.util.Date;

/**
 * Scrolls the strip, without animation, so today sits in the centre of the five visible days.
 */
class InitialScrollRunnable implements Runnable {
	final CalendarActivity activity;

	InitialScrollRunnable(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int index = activity.findDateIndex(activity.dates, new Date());
		activity.horizontalList.scrollToWithoutAnimation((int) (activity.getItemWidth() * (index - 2)));
	}
}
