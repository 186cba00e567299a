/*
 * Runnable that scrolls TrackingHomeActivity's scroll view to horizontal offset 0 and vertical
 * offset 1000 pixels.
 */
package com.zensalio.diabetes.activity.profile;

class TrackingHomeScrollTask implements Runnable {
	final TrackingHomeActivity activity;

	TrackingHomeScrollTask(TrackingHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.scrollTo(0, 1000);
	}
}
