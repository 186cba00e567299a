/*
 * Renders BloodGlucose items as either heading rows or value rows, choosing the layout for each
 * item by its id. Both kinds of row label the item's type through a string resource. Value rows
 * also color the reading by comparing it with the Range that the DiabetesRepository singleton
 * returns for the item's profile id. Each call inflates a fresh view and ignores convertView.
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
import com.zensalio.diabetes.model.BloodGlucose;
import com.zensalio.diabetes.model.Range;

import java.util.List;

public class BloodGlucoseListAdapter extends ArrayAdapter<BloodGlucose> {
	private Context context;

	public BloodGlucoseListAdapter(Context context, int textViewResourceId,
			List<BloodGlucose> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BloodGlucose g = (BloodGlucose) getItem(position);

		// The range is looked up before the row kind is known, so getRangeById runs for heading
		// rows too, even though only value rows read it.
		Range range = DiabetesRepository.getInstance().getRangeById(
				g.getProfileId());
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View vi = convertView;
		// An id of 0 marks a heading row, which shows only the type label and no reading.
		if (g.getId() == 0) {
			vi = inflater.inflate(R.layout.bg_value_headingview, null);
			TextView desc = (TextView) vi.findViewById(R.id.bg_description);

			// A type outside 0 to 7 matches no case, so the description keeps whatever text the
			// layout gives it.
			switch (g.getType()) {
				case 0: {
					desc.setText(this.context
							.getString(R.string.bg_type_beforebreakfast));
					break;
				}
				case 2: {
					desc.setText(this.context
							.getString(R.string.bg_type_afterbreakfast));
					break;
				}
				case 1: {
					desc.setText(this.context
							.getString(R.string.bg_type_beforelunch));
					break;
				}
				case 4: {
					desc.setText(this.context
							.getString(R.string.bg_type_afterlunch));
					break;
				}
				case 3: {
					desc.setText(this.context
							.getString(R.string.bg_type_beforedinner));
					break;
				}
				case 6: {
					desc.setText(this.context
							.getString(R.string.bg_type_afterdinner));
					break;
				}
				case 5: {
					desc.setText(this.context
							.getString(R.string.bg_type_atnight));
					break;
				}
				case 7: {
					desc.setText(this.context.getString(R.string.bg_type_other));
					break;
				}
			}
		}

		// Any nonzero id is a value row; because this test is the exact opposite of the one above,
		// each item gets exactly one of the two layouts.
		if (g.getId() != 0) {
			vi = inflater.inflate(R.layout.bg_value_detailview, null);

			TextView value = (TextView) vi.findViewById(R.id.bg_value);
			TextView desc = (TextView) vi.findViewById(R.id.bg_description);
			value.setText(String.valueOf(g.getValue()));

			switch (g.getType()) {
				case 0: {
					desc.setText(this.context
							.getString(R.string.bg_type_beforebreakfast));
					break;
				}
				case 2: {
					desc.setText(this.context
							.getString(R.string.bg_type_afterbreakfast));
					break;
				}
				case 1: {
					desc.setText(this.context
							.getString(R.string.bg_type_beforelunch));
					break;
				}
				case 4: {
					desc.setText(this.context
							.getString(R.string.bg_type_afterlunch));
					break;
				}
				case 3: {
					desc.setText(this.context
							.getString(R.string.bg_type_beforedinner));
					break;
				}
				case 6: {
					desc.setText(this.context
							.getString(R.string.bg_type_afterdinner));
					break;
				}
				case 5: {
					desc.setText(this.context
							.getString(R.string.bg_type_atnight));
					break;
				}
				case 7: {
					desc.setText(this.context.getString(R.string.bg_type_other));
					break;
				}
			}

			// Coloring happens only when all three thresholds are positive; otherwise the reading
			// is always green. Types 0, 1, 3 and 5 are compared with beforeMeal, and types 2, 4, 6
			// and 7 with afterMeal. Example with beforeMeal 7.0 and lowest 3.9 for type 0: 8.2 is
			// above the limit and turns red, 3.9 is at or below lowest and turns blue, and 5.5
			// turns green.
			if (range.getBeforeMeal() > 0 && range.getAfterMeal() > 0
					&& range.getLowest() > 0) {
				if (0 == g.getType()
						|| 1 == g.getType()
						|| 3 == g.getType()
						|| 5 == g.getType()) {
					if (g.getValue() > range.getBeforeMeal()) {
						value.setTextColor(this.context.getResources().getColor(R.color.colorRed));
					} else if (g.getValue() <= range.getLowest()) {
						value.setTextColor(this.context.getResources().getColor(R.color.colorBlue));
					} else {
						value.setTextColor(this.context.getResources().getColor(R.color.colorGreen));
					}
				} else if (2 == g.getType()
						|| 4 == g.getType()
						|| 6 == g.getType()
						|| 7 == g.getType()) {
					if (g.getValue() > range.getAfterMeal()) {
						value.setTextColor(this.context.getResources().getColor(R.color.colorRed));
					} else if (g.getValue() <= range.getLowest()) {
						value.setTextColor(this.context.getResources().getColor(R.color.colorBlue));
					} else {
						value.setTextColor(this.context.getResources().getColor(R.color.colorGreen));
					}
				}
			} else {
				value.setTextColor(this.context.getResources().getColor(R.color.colorGreen));
			}
		}

		return vi;
	}
}
