/*
 * Turns horizontal finger swipes on the detail view into page changes. Touch-down records the
 * start point and sets pageFinished. Each move measures the offset from that start, and a large
 * enough swipe changes pageNumber and calls loadPage. It only acts once the web view client has
 * set pageLoading.
 */
package com.zensalio.diabetes.activity.learn;

import android.view.MotionEvent;
import android.view.View;

class LearnDetailTouchListener implements View.OnTouchListener {
	final LearnDetailActivity activity;

	LearnDetailTouchListener(LearnDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.pageFinished = true;
			activity.touchStartX = event.getRawX();
			activity.touchStartY = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			activity.touchLastX = event.getRawX();			
			// Positive dx means the finger moved right, which goes to the previous page. For
			// example, a start of 300 and a current x of 200 give -100, which is below -60, so the
			// next page loads unless it is already the last.
			int dx = (int) (activity.touchLastX - activity.touchStartX);
			int dy = (int) (event.getRawY() - activity.touchStartY);
			// A mostly horizontal swipe of more than 60 pixels turns the page
			if (activity.pageLoading && activity.pageFinished
					&& Math.abs(dy) < Math.abs(dx)) {
				if (dx > 60
						&& activity.pageNumber > 1) {
					activity.pageNumber--;
					activity.loadPage();
				} else if (dx < -60
						&& activity.pageNumber < activity.pageCount) {
					activity.pageNumber++;
					activity.loadPage();
				}
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the view still scrolls and handles
		// clicks as usual.
		return false;
	}

}
