package com.zensalio.diabetes.activity.profile.alarm;

import android.view.View;

import com.zensalio.diabetes.model.Reminder;

// With PinnedHeaderExpandableListView two views lie over the same spot,
// one over another. On a click both listeners are triggered; only one
// of them should act.

class ChildClickListener implements View.OnClickListener{

	final ReminderListAdapter adapter;
	final View view;
	final Reminder reminder;
	final int groupPosition;
	
	ChildClickListener(ReminderListAdapter adapter, View view, Reminder reminder, int groupPosition){

		this.adapter = adapter;
		this.view = view;
		this.reminder = reminder;
		this.groupPosition = groupPosition;
	}
	
	@Override
	public void onClick(View v) {
		
		// Below the pinned header the tap hit this row, so the reminder is edited. Otherwise the
		// tap landed on the header covering it, so a new reminder for the group is started.
		if(view.getTop() > adapter.headerListView.getHeaderViewHeight()){

			adapter.listener.onAddReminder(reminder);
		}else{
			
			Reminder data = new Reminder();
			data.setType(groupPosition);
			adapter.listener.onAddReminder(data);
		}
	}
}
