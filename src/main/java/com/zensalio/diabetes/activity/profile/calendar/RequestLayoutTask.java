/*
 * Requests another layout pass; onLayout posts it while the scroller moves, which animates the
 * scroll.
 */
package com.zensalio.diabetes.activity.profile.calendar;

class RequestLayoutTask implements Runnable {
	final HorizontalListView listView;

	RequestLayoutTask(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.requestLayout();
	}
}
