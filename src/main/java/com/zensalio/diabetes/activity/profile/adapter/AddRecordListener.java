/*
 * Click handler for the add row built by TrackingListAdapter; it casts the adapter's context to
 * TrackingActivity and calls openAddTracking on it.
 */
package com.zensalio.diabetes.activity.profile.adapter;

import android.view.View;

import com.zensalio.diabetes.activity.profile.TrackingActivity;

class AddRecordListener implements View.OnClickListener {
	final TrackingListAdapter adapter;

	AddRecordListener(TrackingListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		((TrackingActivity) this.adapter.context).openAddTracking();
	}
}
