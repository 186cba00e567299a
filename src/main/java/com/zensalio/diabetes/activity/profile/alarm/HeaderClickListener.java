package com.zensalio.diabetes.activity.profile.alarm;

import android.view.View;

import com.zensalio.diabetes.model.Reminder;

// With PinnedHeaderExpandableListView two views lie over the same spot,
// one over another. On a click both listeners are triggered; only one
// of them should act.

class HeaderClickListener implements View.OnClickListener{

	final ReminderListAdapter adapter;
	final View view;
	final int groupPosition;
	
	HeaderClickListener(ReminderListAdapter adapter, View view, int groupPosition){

		this.adapter = adapter;
		this.view = view;
		this.groupPosition = groupPosition;
	}
	
	@Override
	public void onClick(View v) {
		
		// This row only acts when it lies under the pinned header; otherwise the header's own
		// listener handles the tap.
		if(view.getTop() <= adapter.headerListView.getHeaderViewHeight()){

			// A new reminder carries only its type, taken from the group position.
			Reminder data = new Reminder();
			data.setType(groupPosition);
			adapter.listener.onAddReminder(data);
		}
	}
}
