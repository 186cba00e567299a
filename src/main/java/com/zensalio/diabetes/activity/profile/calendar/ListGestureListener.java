/*
 * Turns gestures into HorizontalListView state. A touch down and a fling go to the list's own
 * handlers, and a drag adds its distance to mNextX and marks isScrolling. A confirmed tap finds
 * the child under the point and sends position firstIndex + 1 + index to the click and selection
 * listeners. The tap also sets isTapPending, so the next layout can check for a scroll that is
 * still moving.
 */
package com.zensalio.diabetes.activity.profile.calendar;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListView listView;

	ListGestureListener(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return listView.handleDown(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return listView.handleFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		synchronized (listView) {
			// A leftward drag gives a positive distanceX and raises the offset; onLayout clamps it
			// later.
			listView.mNextX += (int) distanceX;
			listView.isScrolling = true;
		}
		listView.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {

		Rect viewRect = new Rect();
		int childCount = listView.getChildCount();

		int left, right, top, bottom;
		for (int index = 0; index < childCount; index++) {
			View child = listView.getChildAt(index);
			left = child.getLeft();
			right = child.getRight();
			top = child.getTop();
			bottom = child.getBottom();
			viewRect.set(left, top, right, bottom);

			if (viewRect.contains((int) event.getX(), (int) event.getY())) {
				if (listView.itemClickListener != null) {
					listView.isTapPending = true;
					listView.itemClickListener.onItemClick(listView, child, listView.firstIndex + 1 + index, listView.adapter.getItemId(listView.firstIndex + 1
							+ index));
				}
				if (listView.itemSelectedListener != null) {
					listView.isTapPending = true;
					listView.itemSelectedListener.onItemSelected(listView, child, listView.firstIndex + 1 + index,
							listView.adapter.getItemId(listView.firstIndex + 1 + index));
				}
				// Only the first child that contains the point is reported.
				break;
			}

		}
		return true;
	}
}
