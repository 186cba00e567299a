/*
 * Copies a row toggle's checked state into its Tracker's visibility flag; nothing in this listener
 * saves the change.
 */
package com.zensalio.diabetes.activity.profile;

import android.widget.CompoundButton;

import com.zensalio.diabetes.model.Tracker;

class TrackerVisibilityListener implements CompoundButton.OnCheckedChangeListener {

	final TrackerAdapter adapter;
	final Tracker tracker;

	TrackerVisibilityListener(TrackerAdapter adapter, Tracker tracker) {
		this.adapter = adapter;
		this.tracker = tracker;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		tracker.setVisibility(checked);
	}
}
