/*
 * Renders one row per BloodPressure reading, showing systolic and diastolic values plus the time
 * of day. Each value is colored green or red by checking it against the bounds of the Range that
 * DiabetesRepository returns for the reading's profile id. A fresh view is inflated on every call.
 */
package com.zensalio.diabetes.activity.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.BloodPressure;
import com.zensalio.diabetes.model.Range;
import com.zensalio.diabetes.utils.DateHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BloodPressureListAdapter extends ArrayAdapter<BloodPressure> {
	private Context context;
	private DiabetesRepository rangeProvider = null;

	public BloodPressureListAdapter(Context context, int textViewResourceId,
			List<BloodPressure> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		// The repository singleton is looked up once here and reused by every getView call.
		this.rangeProvider = DiabetesRepository.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BloodPressure bloodPressure = (BloodPressure) getItem(position);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.bp_details_list_item, null);

		TextView highPressure = (TextView) vi.findViewById(R.id.high_pressure);
		TextView lowPressure = (TextView) vi.findViewById(R.id.low_pressure);
		TextView time = (TextView) vi.findViewById(R.id.time);
		TextView ampm = (TextView) vi.findViewById(R.id.ampm);

		Range range = rangeProvider.getRangeById(bloodPressure.getProfileId());
		// Coloring needs all four bounds to be positive; if any is zero or below, both values keep
		// the layout's default color.
		if (range.getSystolicMin() > 0 && range.getSystolicMax() > 0
				&& range.getDiastolicMin() > 0 && range.getDiastolicMax() > 0) {
			// The systolic upper bound is exclusive. With min 90 and max 140, a value of 139 is
			// green and 140 is red.
			if (range.getSystolicMin() <= bloodPressure.getHighPressure()
					&& bloodPressure.getHighPressure() < range
							.getSystolicMax()) {
				highPressure.setTextColor(this.context.getResources().getColor(R.color.colorGreen));
			} else {
				highPressure.setTextColor(this.context.getResources().getColor(R.color.colorRed));
			}

			// The diastolic check includes both ends. With min 60 and max 90, both 60 and 90 are
			// green and 91 is red.
			if (range.getDiastolicMin() <= bloodPressure.getLowPressure()
					&& bloodPressure.getLowPressure() <= range
							.getDiastolicMax()) {
				lowPressure.setTextColor(this.context.getResources().getColor(R.color.colorGreen));
			} else {
				lowPressure.setTextColor(this.context.getResources().getColor(R.color.colorRed));
			}
		}
		highPressure.setText(String.valueOf(bloodPressure.getHighPressure()));
		lowPressure.setText(String.valueOf(bloodPressure.getLowPressure()));

		Date time_date = new Date(bloodPressure.getDate());
		SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
		// This runs before format, so whatever it does to timeFormat shows up in the string split
		// below.
		DateHelper.setAmPmLabels(this.context, timeFormat);

		String age_time_str = timeFormat.format(time_date);
		// "hh:mm a" gives a string such as "07:05 PM": the first five characters "07:05" go to
		// time, and everything after the space at index 5 goes to ampm.
		time.setText(age_time_str.substring(0, 5));
		ampm.setText(age_time_str.substring(6));

		return vi;
	}
}
