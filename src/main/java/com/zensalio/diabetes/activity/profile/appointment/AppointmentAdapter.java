/*
 * Turns each Appointment into a list row showing a day heading, a 12-hour time, an AM/PM label,
 * the HbA1c value and a photo marker. The day heading is shown only when the date differs from the
 * previous item's, so rows group under one heading only when same-day items are adjacent. The
 * value's colour comes from the profile's range, read through the owning activity.
 */
package com.zensalio.diabetes.activity.profile.appointment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.model.Appointment;
import com.zensalio.diabetes.model.Range;
import com.zensalio.diabetes.utils.DateHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppointmentAdapter extends ArrayAdapter<Appointment> {

	final AppointmentActivity activity;

	public AppointmentAdapter(AppointmentActivity activity, Context context, List<Appointment> objects) {
		super(context, 0, objects);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		Appointment appointment = getItem(position);
		// A new row is inflated on every call; convertView is not reused.
		final View view = LayoutInflater.from(getContext()).inflate(R.layout.appointment_cell, null);
		final TextView date = (TextView) view.findViewById(R.id.dateDay);
		final TextView time = (TextView) view.findViewById(R.id.timeTxt);
		final TextView am = (TextView) view.findViewById(R.id.am);
		final TextView hba1c = (TextView) view.findViewById(R.id.hba1cValue);
		SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
		DateHelper.setAmPmLabels(activity.context, formatter);
		Date testDate = new Date(appointment.getDate());
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy年MM月dd日 EEEE");
		// Example: entries at 09:00 and 18:00 on the same day give the same formatted day, so the
		// second row hides both the heading and its spacer.
		if (position != 0 && formatter2.format(testDate).equals(formatter2.format(getItem(position - 1).getDate()))) {
			date.setVisibility(View.GONE);
			view.findViewById(R.id.dateDayHeight).setVisibility(View.GONE);
		} else {
			date.setText(formatter2.format(testDate));
		}
		Range range = activity.database.getRangeById(activity.profileId);
		// A threshold of 0 or less keeps the layout's default colour. Example: with a threshold of
		// 7.0, a value of 6.5 turns dd_yellow and a value of 7.0 turns status_red.
		if (range.getHba1c() > 0) {
			if (appointment.getHbA1C() < range.getHba1c()) {
				hba1c.setTextColor(activity.context.getResources().getColor(R.color.dd_yellow));
			} else {
				hba1c.setTextColor(activity.context.getResources().getColor(R.color.status_red));
			}
		}
		// The marker appears for any photo string that is non-empty after trimming.
		if (appointment.getPhoto().trim().length() > 0) {
			view.findViewById(R.id.phoFlag).setVisibility(View.VISIBLE);
		}
		String currentDate = formatter.format(testDate);
		// For an output such as "09:05 PM", characters 0 to 4 give "09:05" and everything from
		// index 6 gives the label "PM".
		time.setText(currentDate.substring(0, 5));
		am.setText(currentDate.substring(6));
		hba1c.setText(String.valueOf(appointment.getHbA1C()));
		return view;
	}
}
