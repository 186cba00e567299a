/*
 * Opens the editor for a tapped grid cell only when the picked day starts no later than 23:59:59
 * today, so later days cannot be edited.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import android.view.View;
import android.widget.AdapterView;

import com.zensalio.diabetes.model.BloodGlucose;

import java.util.Calendar;
import java.util.Date;

class DailyItemClickListener implements AdapterView.OnItemClickListener {
	final BloodGlucoseDailyFragment fragment;

	DailyItemClickListener(BloodGlucoseDailyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final Calendar calendar = Calendar.getInstance();
		// dayStart is 0 before any day is picked, which falls before the cutoff, so a tap then
		// still opens the editor.
		calendar.setTimeInMillis(fragment.dayStart);
		final Calendar tmpCalendar = Calendar.getInstance();
		tmpCalendar.setTime(new Date());
		tmpCalendar.set(Calendar.HOUR_OF_DAY, 23);
		tmpCalendar.set(Calendar.MINUTE, 59);
		// Milliseconds keep their current value, so the cutoff sits just before the next midnight,
		// and a day starting at tomorrow's midnight is refused.
		tmpCalendar.set(Calendar.SECOND, 59);
		// only days up to the end of today can be edited
		if (calendar.compareTo(tmpCalendar) <= 0) {
			BloodGlucose glucose = (BloodGlucose) parent
					.getItemAtPosition(position);
			fragment.openGlucoseEditor(glucose);
		}
	}
}
