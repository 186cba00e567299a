/*
 * After a fling stops, reports the selection if the offset sits on an item boundary, otherwise
 * scrolls to a boundary chosen by fling direction.
 */
package com.zensalio.diabetes.activity.profile.calendar;

class SnapTask implements Runnable {
	final HorizontalListView listView;

	SnapTask(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {

		if (listView.scroller.getCurrX() % listView.itemWidth == 0) {
			listView.notifySelection();
			listView.isFlinging = false;
		} else {

			int count = 0;

			// With 100 px items at offset 250, negative velocity targets 300 and positive targets
			// 200; zero velocity targets 0.
			if (listView.flingVelocity < 0) {
				count = (int) Math.ceil(listView.scroller.getCurrX() / listView.itemWidth) + 1;

			} else if (listView.flingVelocity > 0) {
				count = (int) Math.floor(listView.scroller.getCurrX() / listView.itemWidth);
			}

			
			listView.scroller.startScroll(listView.mCurrentX, 0, count * listView.itemWidth - listView.mCurrentX, 0);
			listView.requestLayout();
		}
	}

}
