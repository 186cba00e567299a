/*
 * Scroll callback that applies WheelScroller events to a WheelView. It marks and announces the
 * start of a scroll and feeds each delta to doScroll, clamping the offset to plus or minus the
 * wheel height. It announces the end once, and on realignment scrolls back by any offset larger
 * than one pixel.
 */
package com.zensalio.diabetes.widget;

 class WheelScrollCallback implements
		ScrollCallback {

	final WheelView wheel;

	WheelScrollCallback(WheelView wheelview) {
		super();
		wheel = wheelview;
	}

	@Override
	public void onScrollStarted() {
		wheel.scrollingPerformed = true;
		wheel.notifyScrollStarted();

	}

	@Override
	public void onScroll(int delta) {
		wheel.doScroll(delta);
		int i = wheel.getHeight();
		if (wheel.scrollingOffset > i) {
			wheel.scrollingOffset = i;
			wheel.scroller.stopScrolling();
		} else if (wheel.scrollingOffset < -i) {
			wheel.scrollingOffset = -i;
			wheel.scroller.stopScrolling();
		}
	}

	@Override
	public void onScrollFinished() {
		if (wheel.scrollingPerformed) {
			wheel.notifyScrollFinished();
			wheel.scrollingPerformed = false;
		}
		wheel.scrollingOffset = 0;
		wheel.invalidate();
	}

	@Override
	public void onScrollFling() {
		if (Math.abs(wheel.scrollingOffset) > 1)
			wheel.scroller.scroll(wheel.scrollingOffset, 0);
	}
}
