/*
 * Wraps a smooth scroll of the calendar list to one fixed position as a Runnable, so it can run
 * later.
 */
package com.zensalio.diabetes.timessquare;

class ScrollToPositionRunnable implements Runnable {
	final CalendarPickerView view;
	final int position;

	ScrollToPositionRunnable(CalendarPickerView view, int position) {
		this.view = view;
		this.position = position;
	}

	@Override
	public void run() {
		view.smoothScrollToPosition(position);
	}
}
