package com.zensalio.diabetes.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * Turns drags, flings and programmatic scrolls into onScroll deltas for a ScrollCallback. The
 * animation steps run on the handler's (main) thread, and scroll hands itself to that thread, so it
 * may be called from any thread.
 */
public class WheelScroller {

	/** Default duration of a programmatic scroll, in ms. */
	private static final int SCROLLING_DURATION = 400;

	ScrollCallback listener;

	Scroller flingScroller;

	int lastScrollY;

	Handler animationHandler;

	private GestureDetector gestureDetector;

	private float lastTouchedY;

	private boolean isScrollingPerformed;

	public WheelScroller(Context context, ScrollCallback listener) {
		this.listener = listener;
		flingScroller = new Scroller(context);
		animationHandler = new ScrollHandler(this);
		gestureDetector = new GestureDetector(context, new FlingListener(this));
		gestureDetector.setIsLongpressEnabled(false);
	}

	/**
	 * Scrolls by distance pixels over time ms (0 means the default), then justifies.
	 */
	public void scroll(final int distance, final int time) {
		// Called off the handler's thread, the scroll is handed to it, where the animation runs.
		if (Looper.myLooper() != animationHandler.getLooper()) {
			animationHandler.post(new Runnable() {
				@Override
				public void run() {
					scroll(distance, time);
				}
			});
			return;
		}
		flingScroller.forceFinished(true);
		lastScrollY = 0;
		flingScroller.startScroll(0, 0, 0, distance, time != 0 ? time : SCROLLING_DURATION);
		setNextMessage(0);
		startScrolling();
	}

	public void stopScrolling() {
		flingScroller.forceFinished(true);
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchedY = event.getY();
			flingScroller.forceFinished(true);
			clearMessages();
			break;
		case MotionEvent.ACTION_MOVE:
			int distanceY = (int) (event.getY() - lastTouchedY);
			if (distanceY != 0) {
				startScrolling();
				listener.onScroll(distanceY);
				lastTouchedY = event.getY();
			}
			break;
		}
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	/**
	 * 0: justify once the running animation ends; any other value: finish.
	 */
	void setNextMessage(int message) {
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}

	private void clearMessages() {
		animationHandler.removeMessages(0);
		animationHandler.removeMessages(1);
	}

	void justify() {
		listener.onScrollFling();
		setNextMessage(1);
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			listener.onScrollStarted();
		}
	}

	void finishScrolling() {
		if (isScrollingPerformed) {
			listener.onScrollFinished();
			isScrollingPerformed = false;
		}
	}
}
