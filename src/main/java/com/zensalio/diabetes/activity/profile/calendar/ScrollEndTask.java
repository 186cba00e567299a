/*
 * After a dragged strip snaps, reports the selection and clears isScrolling once the scroller
 * stops; otherwise it does nothing.
 */
package com.zensalio.diabetes.activity.profile.calendar;

class ScrollEndTask implements Runnable {
	final HorizontalListView listView;

	ScrollEndTask(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		if (listView.scroller.isFinished()) {
			listView.notifySelection();
			listView.isScrolling = false;
		}
	}
}
