/*
 * Handler that drives a WheelScroller animation one step per message. Each step advances the
 * Scroller, forwards the Y change to the scroll listener, and reposts the same message until the
 * Scroller finishes.
 */
package com.zensalio.diabetes.widget;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
	final WheelScroller scroller;

	ScrollHandler(WheelScroller wheelscroller) {
		super();
		scroller = wheelscroller;
	}

	@Override
	public void handleMessage(Message message) {
		scroller.flingScroller.computeScrollOffset();
		int i = scroller.flingScroller.getCurrY();
		// The delta is the previous Y minus the current Y; moving from 0 to 30 sends -30.
		int j = scroller.lastScrollY - i;
		scroller.lastScrollY = i;
		if (j != 0)
			scroller.listener.onScroll(j);
		// Within one pixel of the end, the Scroller is forced to finish.
		if (Math.abs(i - scroller.flingScroller.getFinalY()) < 1) {
			scroller.flingScroller.getFinalY();
			scroller.flingScroller.forceFinished(true);
		}
		if (scroller.flingScroller.isFinished()) {
			// A message with what 0 is a fling, which ends in justify; any other value ends the
			// scroll.
			if (message.what == 0)
				scroller.justify();
			else
				scroller.finishScrolling();
		} else {
			scroller.animationHandler.sendEmptyMessage(message.what);
		}
	}
}
