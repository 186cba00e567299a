/*
 * Click handler bound to one tracker item; on click it casts the owning adapter's context to
 * TrackingActivity and asks it to open that item's detail screen.
 */
package com.zensalio.diabetes.activity.profile.adapter;

import android.view.View;

import com.zensalio.diabetes.activity.profile.TrackingActivity;

class TrackingOpenListener implements View.OnClickListener {
	final TrackingListAdapter owner;
	final String item;
	TrackingOpenListener(TrackingListAdapter owner,String item) {
		this.owner = owner;
		this.item=item;
	}
	
	@Override
	public void onClick(View v) {
		((TrackingActivity) owner.context).openTrackerDetail(item);
	}
}
