package com.zensalio.diabetes.widget;

/**
 * Receives wheel scroll events. delta is the position change since the previous call.
 */
public interface ScrollCallback {

	/**
	 * Scrolling started
	 */
	void onScrollStarted();

	/**
	 * Scrolling
	 * 
	 * @param delta
	 *            Scrolling delta value
	 */
	void onScroll(int delta);

	/**
	 * Scrolling finished
	 */
	public void onScrollFinished();

	/**
	 * Called to realign the wheel after scrolling
	 */
	void onScrollFling();
}
