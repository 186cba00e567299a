/*
 * Posted 260 ms after a tap while the scroller still moves; it reports the selection only once the
 * scroller has stopped.
 */
package com.zensalio.diabetes.activity.profile.calendar;

class FlingCheckTask implements Runnable {
	final HorizontalListView listView;

	FlingCheckTask(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		if (listView.scroller.isFinished()) {
			listView.notifySelection();
		}
	}
}
