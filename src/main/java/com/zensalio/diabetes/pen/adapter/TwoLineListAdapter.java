/*
 * Shows each HospitalInfo as a row with two text views. The upper view holds the hospital name and
 * the lower one, whose view id names an address, holds the hospital id.
 */
package com.zensalio.diabetes.pen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.pen.model.HospitalInfo;

import java.util.List;

public class TwoLineListAdapter extends ArrayAdapter<HospitalInfo> {
	private Context context;

	public TwoLineListAdapter(Context context, int resource,
			List<HospitalInfo> objects, String text) {
		super(context, resource, objects);
		// Only the context is kept, because getView needs it to look up the inflater service.
		this.context = context;
	}

	@Override
	public View getView(int position,
			View contentView, ViewGroup parentView) {
		HospitalInfo hospitalInfo = getItem(position);
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated for each position rather than recycled from contentView.
		View rowView = inflater.inflate(R.layout.item_hospital, null);
		TextView txtName = (TextView) rowView
				.findViewById(R.id.hospital_name);
		txtName.setText(hospitalInfo.getHospitalName());
		TextView txtAddr = (TextView) rowView
				.findViewById(R.id.hospital_address);
		// The address view is filled from getHospitalId.
		txtAddr.setText(hospitalInfo.getHospitalId());
		return rowView;
	}
}
