/*
 * Repeating auto-scroll step that DragGridView runs while an item is being dragged past its
 * thresholds.
 */
package com.zensalio.diabetes.activity.widget;

import android.view.View;

// 拖拽滚动
class DragScrollRunnable implements Runnable {
	final DragGridView gridView;

	DragScrollRunnable(DragGridView dragGridView) {
		this.gridView = dragGridView;
	}

	@Override
	public void run() {
		int scrollTo = 0;
		// While dragY is past either threshold, the runnable reposts itself every 200 ms and
		// shifts by 180 pixels each step. Once dragY is between the thresholds, it removes pending
		// posts and stops.
		if (this.gridView.dragY > this.gridView.topThreshold) {
			scrollTo = -180;
			this.gridView.handler.postDelayed(this.gridView.mScrollRunnable, 200);
		} else if (this.gridView.dragY < this.gridView.bottomThreshold) {
			scrollTo = 180;
			this.gridView.handler.postDelayed(this.gridView.mScrollRunnable, 200);
		} else {
			this.gridView.handler.removeCallbacks(this.gridView.mScrollRunnable);
			return;
		}
		View v = this.gridView.getChildAt(this.gridView.dragPosition - this.gridView.getFirstVisiblePosition());
		// For drag positions 0 and 1, the scroll is applied only when the dragged cell's top plus
		// the offset is at or above the top edge.
		if ((this.gridView.dragPosition != 0 && 1 != this.gridView.dragPosition) || v.getTop() + scrollTo <= 0) {
			this.gridView.smoothScrollToPositionFromTop(this.gridView.dragPosition, scrollTo + v.getTop());
		}
	}
}
