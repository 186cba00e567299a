package com.zensalio.diabetes.activity.profile.calendar;

/**
 * Scrolls the strip so the day at index sits in the centre, and redraws the visible days so the
 * highlight moves to it.
 */
class SelectIndexRunnable implements Runnable {
	final CalendarActivity activity;
	final int index;

	SelectIndexRunnable(CalendarActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		// Same offset rule as onItemSelected: the first three days keep offset 0.
		int x = index > 2 ? (int) (activity.getItemWidth() * (index - 2)) : 0;
		activity.horizontalList.scrollTo(x);
		activity.horizontalList.refreshTakenStateOnExistView();
	}
}
