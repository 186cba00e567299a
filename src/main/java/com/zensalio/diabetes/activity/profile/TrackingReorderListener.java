/*
 * Handles a drag move in TrackingActivity's list: it slides the tracker from its source to its
 * target index, renumbers every tracker's order from its list index, saves each one through the
 * data manager, and refreshes the adapter.
 */
package com.zensalio.diabetes.activity.profile;

import com.zensalio.diabetes.activity.widget.OnItemMoveListener;
import com.zensalio.diabetes.model.Tracker;

import java.util.Collections;

class TrackingReorderListener implements OnItemMoveListener {

	final TrackingActivity activity;

	TrackingReorderListener(TrackingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemMove(int sourcePos, int targetPos) {
		Tracker tracker = activity.trackers.get(sourcePos);
		// Adjacent swaps slide the item along; e.g. moving index 1 to 3 in [A,B,C,D] swaps (1,2)
		// then (2,3), giving [A,C,D,B].
		if (sourcePos < targetPos) {
			for (int i = sourcePos; i < targetPos; i++) {
				Collections.swap(activity.trackers, i, i + 1);
			}
		} else if (sourcePos > targetPos) {
			for (int i = sourcePos; i > targetPos; i--) {
				Collections.swap(activity.trackers, i, i - 1);
			}
		}
		activity.trackers.set(targetPos, tracker);
		// Renumbers and saves every tracker.
		for (int i = 0; i < activity.trackers.size(); i++) {
			activity.trackers.get(i).setOrder(i);
			activity.dataManager.updateTracker(activity.trackers.get(i));
		}

		activity.trackerAdapter.notifyDataSetChanged();
	}
}
