/*
 * Click handler that calls openAddTracker with its stored key, after casting the adapter's context
 * to TrackingActivity.
 */
package com.zensalio.diabetes.activity.profile.adapter;

import android.view.View;

import com.zensalio.diabetes.activity.profile.TrackingActivity;

class TrackingItemListener implements View.OnClickListener {
	final TrackingListAdapter adapter;
	final String itemKey;

	TrackingItemListener(TrackingListAdapter adapter, String itemKey) {
		this.adapter = adapter;
		this.itemKey = itemKey;
	}

	public void onClick(View v) {
		((TrackingActivity) this.adapter.context).openAddTracker(this.itemKey);
	}
}
