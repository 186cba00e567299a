package com.zensalio.diabetes.widget;

/**
 * Told when a WheelView starts and finishes a scroll.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
