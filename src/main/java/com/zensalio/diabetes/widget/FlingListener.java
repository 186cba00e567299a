/*
 * Gesture listener that turns a fling into a vertical Scroller fling for a WheelScroller and
 * starts its message-driven animation; plain scroll gestures are only claimed.
 */
package com.zensalio.diabetes.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingListener extends GestureDetector.SimpleOnGestureListener {
	final WheelScroller scroller;

	FlingListener(WheelScroller wheelscroller) {
		super();
		scroller = wheelscroller;
	}

	@Override
	public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1) {
		// lastScrollY is reset to 0 to match the fling's start position, so ScrollHandler measures
		// its first delta from 0.
		scroller.lastScrollY = 0;
		// The Y velocity is negated, and the Y bounds span almost the whole int range, so only the
		// velocity limits the fling.
		scroller.flingScroller.fling(0, scroller.lastScrollY, 0, (int) (-f1), 0, 0, -2147483647,
				0x7fffffff);
		// Message 0 makes ScrollHandler call justify when the fling ends.
		scroller.setNextMessage(0);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1) {
		return true;
	}
}
