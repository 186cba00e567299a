/*
 * Group click listener that returns true to consume every click, so tapping a group header in
 * AlarmActivity never collapses or expands it.
 */
package com.zensalio.diabetes.activity.profile.alarm;

import android.view.View;
import android.widget.ExpandableListView;

class NoopGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final AlarmActivity activity;
	
	NoopGroupClickListener(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
