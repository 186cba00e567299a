/*
 * Builds the tracking overview list. The last position is always an add row, and every other
 * Tracker is drawn with a layout chosen by its type. Type 1 gets a blood pressure row, type 5 an
 * insulin row, and every other type a general row whose value coloring depends on the type. Colors
 * come from the Range that DiabetesRepository returns for the tracker's profile id. Click
 * listeners get the row's title text as their key. The context must be a TrackingActivity, because
 * AddRecordListener and the tracking item listeners cast it.
 */
package com.zensalio.diabetes.activity.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Range;
import com.zensalio.diabetes.model.Tracker;

import java.util.List;

public class TrackingListAdapter extends ArrayAdapter<Tracker> {
	/**
	 * Package-visible so that the listener classes in this package can reach the hosting activity
	 * through it.
	 */
	Context context;
	private int lastPosition;

	public TrackingListAdapter(Context context, int textViewResourceId, List<Tracker> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		// Fixed at construction; items added later do not move the add row. An empty list gives
		// -1, which no position matches.
		this.lastPosition = objects.size() - 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tracker tracker = (Tracker) getItem(position);
		DiabetesRepository rangeProvider = DiabetesRepository.getInstance();
		Range range = rangeProvider.getRangeById(tracker.getProfileId());

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The item at the last index is never drawn as a tracker; its content is ignored, and the
		// add row takes its place.
		if (this.lastPosition == position) {
			View vi = inflater.inflate(R.layout.trackingitemadd, null);
			LinearLayout container = (LinearLayout) vi.findViewById(R.id.addTargetContainer);
			container.setOnClickListener(new AddRecordListener(this));
			return vi;
		} else if (1 == tracker.getType()) {
			View vi = inflater.inflate(R.layout.trackingitembloodpressure, null);

			TextView title = (TextView) vi.findViewById(R.id.name);
			TextView systolicBloodPressure = (TextView) vi.findViewById(R.id.systolicBloodPressure);
			TextView diastolicBloodPressure = (TextView) vi.findViewById(R.id.diastolicBloodPressure);
			TextView unit = (TextView) vi.findViewById(R.id.unit);
			TextView time = (TextView) vi.findViewById(R.id.recordTime);
			View addBloodPressureValue = vi.findViewById(R.id.addBloodGlucoseValue);
			View addBloodPressure = vi.findViewById(R.id.addBloodGlucose);
			// An empty value string means nothing has been recorded yet, so the add prompt is
			// shown instead.
			if ("".equals(tracker.getValue())) {
				addBloodPressure.setVisibility(View.VISIBLE);
			}
			title.setText(tracker.getTitle());
			unit.setText(tracker.getUnit());
			time.setText(tracker.getTime());

			if (!"".equals(tracker.getValue())) {
				// The value is expected as "systolic/diastolic", for example "130/85". A value
				// without "/" makes bp[1] throw, and a part that is not a number makes
				// Float.valueOf throw.
				String[] bp = tracker.getValue().split("/");
				systolicBloodPressure.setText(bp[0]);
				diastolicBloodPressure.setText(bp[1]);

				// Above max is red, below min is blue, and both bounds count as in range. With min
				// 90 and max 140, 140 is green and 141 is red. If a bound is not set, the value is
				// green.
				if (range.getSystolicMax() > 0 && range.getSystolicMin() > 0) {
					if (Float.valueOf(bp[0]) > range.getSystolicMax()) {
						systolicBloodPressure.setTextColor(context.getResources().getColor(R.color.colorRed));
					} else if (Float.valueOf(bp[0]) < range.getSystolicMin()) {
						systolicBloodPressure.setTextColor(context.getResources().getColor(R.color.colorBlue));
					} else {
						systolicBloodPressure.setTextColor(context.getResources().getColor(R.color.colorGreen));
					}
				} else {
					systolicBloodPressure.setTextColor(context.getResources().getColor(R.color.colorGreen));
				}

				// The diastolic value follows the same rule with its own bounds. With min 60 and
				// max 90, 59 is blue.
				if (range.getDiastolicMin() > 0 && range.getDiastolicMax() > 0) {
					if (Float.valueOf(bp[1]) > range.getDiastolicMax()) {
						diastolicBloodPressure.setTextColor(context.getResources().getColor(R.color.colorRed));
					} else if (Float.valueOf(bp[1]) < range.getDiastolicMin()) {
						diastolicBloodPressure.setTextColor(context.getResources().getColor(R.color.colorBlue));
					} else {
						diastolicBloodPressure.setTextColor(context.getResources().getColor(R.color.colorGreen));
					}
				} else {
					diastolicBloodPressure.setTextColor(context.getResources().getColor(R.color.colorGreen));
				}
			}

			// The key handed to the listeners is the title as displayed, taken back from the
			// TextView after setText.
			String name = String.valueOf(title.getText());

			// The addTracking view opens openAddTracker, and the value area opens
			// openTrackerDetail, both with that title.
			vi.findViewById(R.id.addTracking).setOnClickListener(new TrackingItemListener(this, name));
			addBloodPressureValue.setOnClickListener(new TrackingItemDetailListener(this, name));

			return vi;
		} else if (5 == tracker.getType()) {
			View vi = inflater.inflate(R.layout.trackingiteminsulin, null);

			TextView title = (TextView) vi.findViewById(R.id.name);
			TextView value = (TextView) vi.findViewById(R.id.value);
			TextView unit = (TextView) vi.findViewById(R.id.unit);
			TextView time = (TextView) vi.findViewById(R.id.recordTime);
			TextView bgType = (TextView) vi.findViewById(R.id.bgType);
			View addBloodInsulinValue = vi.findViewById(R.id.addBloodGlucoseValue);
			View addBloodInsulin = vi.findViewById(R.id.addBloodGlucose);

			// With no recorded value, time and bgType are hidden as well as the add prompt being
			// shown.
			if ("".equals(tracker.getValue())) {
				addBloodInsulin.setVisibility(View.VISIBLE);
				time.setVisibility(View.GONE);
				bgType.setVisibility(View.GONE);
			}

			title.setText(tracker.getTitle());
			value.setText(tracker.getValue());
			unit.setText(tracker.getUnit());
			time.setText(tracker.getTime());
			bgType.setText(tracker.getBgType());

			if (!"".equals(tracker.getValue())) {
				value.setTextColor(context.getResources().getColor(R.color.colorGreen));
			}

			String title1 = String.valueOf(title.getText());
			// Only the value area gets a listener in this layout; it is built with the displayed
			// title.
			addBloodInsulinValue.setOnClickListener(new TrackingOpenListener(this, title1));
			return vi;
		} else {
			// This layout serves every other type, and the type blocks below each recolor or
			// relabel it. Types other than 0, 2, 3 and 4 get no color change.
			View vi = inflater.inflate(R.layout.trackingitem, null);

			TextView title = (TextView) vi.findViewById(R.id.name);
			TextView value = (TextView) vi.findViewById(R.id.value);
			TextView unit = (TextView) vi.findViewById(R.id.unit);
			TextView time = (TextView) vi.findViewById(R.id.recordTime);
			TextView bgType = (TextView) vi.findViewById(R.id.bgType);
			View addBloodGlucoseValue = vi.findViewById(R.id.addBloodGlucoseValue);
			View addBloodGlucose = vi.findViewById(R.id.addBloodGlucose);

			if ("".equals(tracker.getValue())) {
				addBloodGlucose.setVisibility(View.VISIBLE);
			}

			title.setText(tracker.getTitle());
			value.setText(tracker.getValue());
			bgType.setText(tracker.getBgType());
			unit.setText(tracker.getUnit());
			time.setText(tracker.getTime());

			// Type 0 is the only branch that checks range for null; the branches for types 1, 2
			// and 4 read it directly.
			if (0 == tracker.getType() && !"".equals(tracker.getValue()) && null != range) {
				if (range.getBeforeMeal() > 0 && range.getAfterMeal() > 0
						&& range.getLowest() > 0) {
					// Unlike BloodGlucoseListAdapter, the before-meal or after-meal group is
					// chosen by comparing the stored bgType text with the localized string
					// resources. A bgType matching neither group leaves the color unchanged.
					// Example with beforeMeal 7.0 and lowest 3.9: 7.0 before lunch is green, and
					// 3.9 is blue.
					if (context.getString(R.string.bg_type_beforebreakfast).equals(tracker.getBgType())
							|| context.getString(R.string.bg_type_beforelunch).equals(tracker.getBgType())
							|| context.getString(R.string.bg_type_beforedinner).equals(tracker.getBgType())
							|| context.getString(R.string.bg_type_atnight).equals(tracker.getBgType())) {

						if (Float.valueOf(tracker.getValue()) > range.getBeforeMeal()) {
							value.setTextColor(this.context.getResources().getColor(R.color.colorRed));
						} else if (Float.valueOf(tracker.getValue()) <= range.getLowest()) {
							value.setTextColor(this.context.getResources().getColor(R.color.colorBlue));
						} else {
							value.setTextColor(this.context.getResources().getColor(R.color.colorGreen));
						}
					} else if (context.getString(R.string.bg_type_afterbreakfast).equals(tracker.getBgType())
							|| context.getString(R.string.bg_type_afterlunch).equals(tracker.getBgType())
							|| context.getString(R.string.bg_type_afterdinner).equals(tracker.getBgType())
							|| context.getString(R.string.bg_type_other).equals(tracker.getBgType())) {

						if (Float.valueOf(tracker.getValue()) > range.getAfterMeal()) {
							value.setTextColor(this.context.getResources().getColor(R.color.colorRed));
						} else if (Float.valueOf(tracker.getValue()) <= range.getLowest()) {
							value.setTextColor(this.context.getResources().getColor(R.color.colorBlue));
						} else {
							value.setTextColor(this.context.getResources().getColor(R.color.colorGreen));
						}
					}
				} else {
					value.setTextColor(this.context.getResources().getColor(R.color.colorGreen));
				}
			}

			if (2 == tracker.getType() && !"".equals(tracker.getValue())) {
				// When both custom bounds are set, a value at max is red and a value below min is
				// blue. Otherwise the range's default bounds are used with the same rule.
				if (range.getBmiMax() > 0 && range.getBmiMin() > 0) {
					if (Float.valueOf(tracker.getValue()) >= range.getBmiMax()) {
						value.setTextColor(this.context.getResources().getColor(R.color.colorRed));
					} else if (Float.valueOf(tracker.getValue()) < range.getBmiMin()) {
						value.setTextColor(this.context.getResources().getColor(R.color.colorBlue));
					} else {
						value.setTextColor(this.context.getResources().getColor(R.color.colorGreen));
					}
				} else {
					if (Float.valueOf(tracker.getValue()) >= range.getBmiMaxDefault()) {
						value.setTextColor(this.context.getResources().getColor(R.color.colorRed));
					} else if (Float.valueOf(tracker.getValue()) < range.getBmiMinDefault()) {
						value.setTextColor(this.context.getResources().getColor(R.color.colorBlue));
					} else {
						value.setTextColor(this.context.getResources().getColor(R.color.colorGreen));
					}
				}
			}

			// Type 3 always shows green and puts getExType in the bgType slot, replacing the text
			// set above.
			if (3 == tracker.getType()) {
				value.setTextColor(this.context.getResources().getColor(R.color.colorGreen));
				title.setText(tracker.getTitle());
				value.setText(tracker.getValue());
				bgType.setText(tracker.getExType());
				unit.setText(tracker.getUnit());
				time.setText(tracker.getTime());
			}

			if (4 == tracker.getType() && !"".equals(tracker.getValue())) {
				// An HbA1c value at or above the threshold is red, and anything below it is green.
				// Example with a threshold of 7: 7.0 is red and 6.9 is green. If no threshold is
				// set, the value is always green.
				if (range.getHba1c() > 0) {
					if (Float.valueOf(tracker.getValue()) >= range.getHba1c()) {
						value.setTextColor(this.context.getResources().getColor(R.color.colorRed));
					} else {
						value.setTextColor(this.context.getResources().getColor(R.color.colorGreen));
					}
				} else {
					value.setTextColor(this.context.getResources().getColor(R.color.colorGreen));
				}
			}

			String title1 = String.valueOf(title.getText());
			// Both listeners are built with the displayed title, as in the other row types.
			vi.findViewById(R.id.addTracking).setOnClickListener(new TrackingSecondaryListener(this, title1));
			addBloodGlucoseValue.setOnClickListener(new TrackingOpenAltListener(this, title1));
			return vi;
		}
	}
}
