/*
 * List adapter for AddTrackingActivity that shows each Tracker as a row with its title and a
 * toggle for its visibility. Each toggle writes changes back to its own Tracker through a
 * TrackerVisibilityListener.
 */
package com.zensalio.diabetes.activity.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.model.Tracker;

import java.util.List;

public class TrackerAdapter extends ArrayAdapter<Tracker> {

	final AddTrackingActivity activity;

	public TrackerAdapter(AddTrackingActivity activity, Context context, List<Tracker> objects) {
		super(context, 0, objects);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tracker tracker = getItem(position);
		// A fresh row is inflated on every call, so each row gets its own views and a listener for
		// its current tracker.
		convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_trackingelement, null);
		TextView resourceName = (TextView) convertView.findViewById(R.id.trackerResourceName);
		resourceName.setText(tracker.getTitle());
		ToggleButton visibilityButton = (ToggleButton) convertView.findViewById(R.id.toggleButton);
		// The checked state is set before the listener is attached, so filling the row does not
		// trigger a visibility change.
		visibilityButton.setChecked(tracker.isVisibility());
		visibilityButton.setOnCheckedChangeListener(new TrackerVisibilityListener(this, tracker));
		return convertView;
	}
}
