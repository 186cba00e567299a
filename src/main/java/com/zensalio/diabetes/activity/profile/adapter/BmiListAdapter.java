/*
 * Renders one row per BMI record, showing the BMI value, height, weight and time of day. The BMI
 * value is colored by comparing it with the bounds of the Range that DiabetesRepository returns
 * for the record's profile id, or with the range's default bounds when custom ones are not set. A
 * fresh view is inflated on every call.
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
import com.zensalio.diabetes.model.BMI;
import com.zensalio.diabetes.model.Range;
import com.zensalio.diabetes.utils.DateHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BmiListAdapter extends ArrayAdapter<BMI> {
	private Context context;
	private DiabetesRepository rangeProvider = null;

	public BmiListAdapter(Context context, int textViewResourceId,
			List<BMI> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.rangeProvider = DiabetesRepository.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BMI bmi = (BMI) getItem(position);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.bmi_details_list_item, null);

		TextView time = (TextView) vi.findViewById(R.id.time);
		TextView ampm = (TextView) vi.findViewById(R.id.ampm);
		TextView bmiV = (TextView) vi.findViewById(R.id.bmi);
		TextView height = (TextView) vi.findViewById(R.id.bmi_height);
		TextView weight = (TextView) vi.findViewById(R.id.bmi_weight);

		Range range = rangeProvider.getRangeById(bmi.getProfileId());
		// If either custom bound is zero or below, both default bounds are used together, so a
		// custom bound is never mixed with a default one.
		if (range.getBmiMax() <= 0 || range.getBmiMin() <= 0)
		{
			// The upper bound counts as out of range and the lower bound as in range. With min
			// 18.5 and max 24, a BMI of 24 is red, 18.4 is blue and 18.5 is green.
			if (bmi.getBmi() >= range.getBmiMaxDefault())
			{
				bmiV.setTextColor(this.context.getResources().getColor(R.color.colorRed));
			}
			else if (bmi.getBmi() < range.getBmiMinDefault())
			{
				bmiV.setTextColor(this.context.getResources().getColor(R.color.colorBlue));
			}
			else
			{
				bmiV.setTextColor(this.context.getResources().getColor(R.color.colorGreen));
			}
		}
		else
		{
			// Same three-way rule, applied to the custom bounds.
			if (bmi.getBmi() >= range.getBmiMax())
			{
				bmiV.setTextColor(this.context.getResources().getColor(R.color.colorRed));
			}
			else if (bmi.getBmi() < range.getBmiMin())
			{
				bmiV.setTextColor(this.context.getResources().getColor(R.color.colorBlue));
			}
			else
			{
				bmiV.setTextColor(this.context.getResources().getColor(R.color.colorGreen));
			}
		}

		bmiV.setText(String.valueOf(bmi.getBmi()));
		height.setText(String.valueOf(bmi.getHeight()));
		weight.setText(String.valueOf(bmi.getWeight()));

		Date time_date = new Date(bmi.getDate());
		SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
		// Called before format, so its effect on timeFormat is part of the formatted string.
		DateHelper.setAmPmLabels(this.context, timeFormat);

		String age_time_str = timeFormat.format(time_date);
		// For a string like "11:30 AM", characters 0 to 4 give "11:30" and the text after the
		// space gives "AM".
		time.setText(age_time_str.substring(0, 5));
		ampm.setText(age_time_str.substring(6));

		return vi;
	}
}
