/*
 * Adapter for the weekday rows in CheckActivity, with one row per entry of R.array.alarm_weekday.
 * It holds the selection as 1-based day strings parsed from a comma list. Each row shows a check
 * icon by membership and gets a WeekDayToggleListener that flips it. getSortedSelectedDays sorts
 * the list in place by number before CheckActivity joins it.
 */
package com.zensalio.diabetes.activity.profile.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensalio.diabetes.R;

import java.util.ArrayList;
import java.util.Collections;

public class WeekDayAdapter extends BaseAdapter {
	Context context;
	private String[] weekDayNames;

	/**
	 * Package-visible so WeekDayToggleListener can edit it directly.
	 */
	ArrayList<String> selectedDays = new ArrayList<String>();
	final CheckActivity activity;
	public WeekDayAdapter(CheckActivity activity,Context context, String selectedDaysParam) {
		this.activity = activity;
		this.context = context;
		weekDayNames = this.activity.getResources().getStringArray(R.array.alarm_weekday);

		// Spaces are removed, so " 1, 3" gives "1" and "3". An empty string splits into one empty
		// element, which the check below keeps out of the selection.
		String[] selectedDaysSplit = (selectedDaysParam.replace(" ", "")).split(",");
		if (!selectedDaysParam.replace(" ", "").isEmpty()) {
			Collections.addAll(selectedDays, selectedDaysSplit);
		}
	}

	/**
	 * Sorts the shared list itself and returns that same list.
	 */
	public ArrayList<String> getSortedSelectedDays() {
		Collections.sort(selectedDays, new IntegerComparator(activity));
		return selectedDays;
	}

	@Override
	public int getCount() {
		return weekDayNames.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = layoutInflater.inflate(R.layout.choose_alarm_listview, null);
        TextView weekDayNameTextView = (TextView)rowView.findViewById(R.id.alarm_text);
		weekDayNameTextView.setText(weekDayNames[position]);
		ImageView dayCheckIcon = (ImageView)rowView.findViewById(R.id.alarm_checkbox);
		// Position 0 maps to "1", matching the 1-based strings in the selection.
		String day = String.valueOf(position+1);
        if(selectedDays.contains(day)) {
        	dayCheckIcon.setImageResource(R.drawable.selected_alarmday);
        } else {
        	dayCheckIcon.setImageResource(R.drawable.check);
        }
		rowView.setOnClickListener(new WeekDayToggleListener(this, day));
		return rowView;
	}
}
