/*
 * Row click handler that adds or removes its day string in the adapter's shared selection, then
 * calls notifyDataSetChanged so the check icons redraw.
 */
package com.zensalio.diabetes.activity.profile.alarm;

import android.view.View;

class WeekDayToggleListener implements View.OnClickListener {
	final WeekDayAdapter adapter;
	final String weekDay;
	
	WeekDayToggleListener(WeekDayAdapter adapter,String weekDay) {
		this.adapter = adapter;
		this.weekDay=weekDay;
	}
	
	@Override
	public void onClick(View v) {
		if(adapter.selectedDays.contains(weekDay)) {
			adapter.selectedDays.remove(weekDay);
		} else {
			adapter.selectedDays.add(weekDay);
		}
		adapter.notifyDataSetChanged();
	}
	

}
