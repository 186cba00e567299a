/*
 * Ends a scrollToWithoutAnimation by reporting the selection and clearing both flags, so onLayout
 * stops posting this task.
 */
package com.zensalio.diabetes.activity.profile.calendar;

class InstantScrollTask implements Runnable {
	final HorizontalListView listView;

	InstantScrollTask(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.notifySelection();
		listView.isAnimating = false;

		if (listView.isInstantScroll) {
			listView.isInstantScroll = false;
		}
	}
}
