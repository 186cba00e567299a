/*
 * Renders TreatmentResult rows with medicine, dosage, an optional position label and the time of
 * day. Consecutive rows that fall on the same calendar day share one date header: a row shows the
 * header only when its day differs from the row just above it. The header text is formatted with a
 * year, month, day and weekday pattern. A fresh view is inflated on every call.
 */
package com.zensalio.diabetes.activity.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.model.middle.TreatmentResult;
import com.zensalio.diabetes.utils.DateHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TreatmentResultListAdapter  extends ArrayAdapter<TreatmentResult> {
	private Context context;

	public TreatmentResultListAdapter(Context context, int textViewResourceId, List<TreatmentResult> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TreatmentResult result = (TreatmentResult) getItem(position);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.treatment_list_item, null);

		TextView head = (TextView) vi.findViewById(R.id.head);
		TextView time = (TextView) vi.findViewById(R.id.time);
		TextView ampm = (TextView) vi.findViewById(R.id.ampm);
		TextView medicine = (TextView) vi.findViewById(R.id.medicine);
		TextView dosage = (TextView) vi.findViewById(R.id.dosage);
		TextView position1 = (TextView) vi.findViewById(R.id.position);

		medicine.setText(result.getMedicine());
		dosage.setText(result.getDosage());
		// An index of 0 or below leaves the position text as the layout sets it. A positive index
		// is read straight from position_array, so it must be smaller than the array's length.
		if(result.getPosition() > 0)
		{
			position1.setText(this.context.getResources().getStringArray(R.array.position_array)[result.getPosition()]);
		}

		SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
		DateHelper.setAmPmLabels(this.context, timeFormat);

		Date date = new Date(result.getDate());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 EEEE");
		// Only the row directly above is compared, so the list must be ordered by date for headers
		// to group correctly. DateFormat.format accepts the neighbour's millisecond value as a
		// Number. Example: dates of day 1, day 1 and day 2 give headers on rows 0 and 2 only.
		if (position == 0 || !dateFormat.format(date).equals(dateFormat.format(getItem(position - 1).getDate()))) {
			head.setText(dateFormat.format(date));
		} else {
			// The header bar is hidden together with the header text, so grouped rows show no
			// empty strip.
			head.setVisibility(View.GONE);
			vi.findViewById(R.id.head_bar).setVisibility(View.GONE);
		}

		String time01 = timeFormat.format(date);
		// For "09:15 PM", the first five characters give "09:15" and the text after the space
		// gives "PM".
		time.setText(time01.substring(0, 5));
		ampm.setText(time01.substring(6));

		return vi;
	}
}
