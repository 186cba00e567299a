/*
 * Shows a list of CarePeople as rows with a nickname and a care time. The rows are read from the
 * adapter's own items field instead of the ArrayAdapter's internal list. setItems can swap that
 * field, and getCount follows it.
 */
package com.zensalio.diabetes.activity.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.model.CarePeople;

import java.util.List;

public class CareListAdapter extends ArrayAdapter<CarePeople> {

	private int resourceId;
	/**
	 * Both getView and getCount read this list, so it decides what the adapter shows, whatever
	 * list was passed to super.
	 */
	public List<CarePeople> items;

	@SuppressWarnings("unused")
	private Context context;

	public CareListAdapter(Context context, int textViewResourceId,
			List<CarePeople> items) {
		super(context, textViewResourceId, items);
		this.resourceId = textViewResourceId;
		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and a new one is inflated from the layout id given to
		// the constructor only when nothing is recycled.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					this.resourceId, null);
		}

		TextView nickNameView = (TextView) convertView
				.findViewById(R.id.member_nickname);
		TextView careTimeView = (TextView) convertView
				.findViewById(R.id.care_time);

		// When items is null, getCount returns 0, so this branch guards a case in which the list
		// should not ask for rows at all.
		if (this.items != null) {
			CarePeople people = this.items.get(position);
			nickNameView.setText(people.getNickName());
			careTimeView.setText(people.getCareTime());
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	/**
	 * This only replaces the reference; it does not call notifyDataSetChanged.
	 */
	public void setItems(List<CarePeople> items) {
		this.items = items;
	}
}
