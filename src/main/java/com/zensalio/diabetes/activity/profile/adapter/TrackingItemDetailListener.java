/*
 * Click handler that calls openTrackerDetail with its stored key, after casting the adapter's
 * context to TrackingActivity.
 */
package com.zensalio.diabetes.activity.profile.adapter;

import android.view.View;

import com.zensalio.diabetes.activity.profile.TrackingActivity;

class TrackingItemDetailListener implements View.OnClickListener {
	final TrackingListAdapter adapter;
	final String itemKey;

	TrackingItemDetailListener(TrackingListAdapter adapter, String itemKey) {
		this.adapter = adapter;
		this.itemKey = itemKey;
	}

	public void onClick(View v) {
		((TrackingActivity) this.adapter.context).openTrackerDetail(this.itemKey);
	}
}
