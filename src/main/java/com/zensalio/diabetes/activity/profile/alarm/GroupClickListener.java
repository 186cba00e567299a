/*
 * Turns a tap on a group header into a request to add a reminder: the listener gets a new Reminder
 * typed by the group position.
 */
package com.zensalio.diabetes.activity.profile.alarm;

import android.view.View;

import com.zensalio.diabetes.model.Reminder;

class GroupClickListener implements View.OnClickListener{

	final ReminderListAdapter adapter;
	final int groupPosition;
	
	GroupClickListener(ReminderListAdapter adapter, int groupPosition){

		this.adapter = adapter;
		this.groupPosition = groupPosition;
	}
	
	@Override
	public void onClick(View v) {

		Reminder data = new Reminder();
		data.setType(groupPosition);
		adapter.listener.onAddReminder(data);
	}
}
