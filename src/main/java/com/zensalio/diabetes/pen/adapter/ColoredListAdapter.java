/*
 * Builds one list row per ProfileEntity. Each row shows the profile's name and its delivery type,
 * and the delivery-type text is colored by matching it against short delivery-type strings taken
 * from resources. On the last row the divider is also moved to a 1dp line pinned to the bottom.
 * The constructor's list goes both to ArrayAdapter and into items, so the last-row check counts
 * the same list the adapter shows.
 */
package com.zensalio.diabetes.pen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.pen.model.ProfileEntity;
import com.zensalio.diabetes.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ColoredListAdapter extends ArrayAdapter<ProfileEntity> {
	private Context context;
	/**
	 * The empty list from the initializer is replaced in the constructor, so items ends up
	 * referring to the caller's list.
	 */
	private List<ProfileEntity> items = new ArrayList<ProfileEntity>();

	public ColoredListAdapter(Context context,
			int resource, List<ProfileEntity> objects) {
		super(context, resource, objects);
		this.context = context;
		this.items = objects;
	}

	@Override
	public View getView(int position,
			View convertView, ViewGroup parent) {
		// getItem reads from the list given to ArrayAdapter, which is the same list held in items.
		ProfileEntity profile = getItem(position);
		
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates a new row on every call instead of reusing convertView, with no parent passed
		// to inflate.
		View rowView = inflater.inflate(R.layout.item_profile, null);
		
		TextView nameView = (TextView) rowView
				.findViewById(R.id.profile_name);
		nameView.setText(profile.getName());
		
		View divider = rowView.findViewById(R.id.divider);
		
		TextView deliveryView = (TextView) rowView
				.findViewById(R.id.delivery_type);
		deliveryView.setText(profile.getDeliveryType());
		
		// Compares the resource string with equals, so a null delivery type, or one matching none
		// of the seven strings, keeps the layout's default text color.
		if (this.context.getResources().getString(R.string.pendeliverytype_short_normal)
				.equals(profile.getDeliveryType())) {
			deliveryView.setTextColor(this.context.getResources().getColor(
					R.color.pentypecolor_normal));
		} else if (this.context.getResources().getString(
				R.string.pendeliverytype_short_nph).equals(profile.getDeliveryType())) {
			// nph, polyph and antenatal all share the pentypecolor_middle color.
			deliveryView.setTextColor(this.context.getResources().getColor(
					R.color.pentypecolor_middle));
		} else if (this.context.getResources().getString(
				R.string.pendeliverytype_short_polyph).equals(profile.getDeliveryType())) {
			deliveryView.setTextColor(this.context.getResources().getColor(
					R.color.pentypecolor_middle));
		} else if (this.context.getResources().getString(
				R.string.pendeliverytype_short_antenatal).equals(profile.getDeliveryType())) {
			deliveryView.setTextColor(this.context.getResources().getColor(
					R.color.pentypecolor_middle));
		} else if (this.context.getResources().getString(
				R.string.pendeliverytype_short_MDIfilter).equals(profile.getDeliveryType())) {
			// MDIfilter and smart share pentypecolor_buttom.
			deliveryView.setTextColor(this.context.getResources().getColor(
					R.color.pentypecolor_buttom));
		} else if (this.context.getResources().getString(
				R.string.pendeliverytype_short_smart).equals(profile.getDeliveryType())) {
			deliveryView.setTextColor(this.context.getResources().getColor(
					R.color.pentypecolor_buttom));
		} else if (this.context.getResources().getString(
				R.string.pendeliverytype_short_inverseq).equals(profile.getDeliveryType())) {
			deliveryView.setTextColor(this.context.getResources().getColor(
					R.color.pentypecolor_other));
		}
		
		// the last row's divider is a 1dp line pinned to the bottom
		if (position == this.items.size() - 1 && this.items.size() != 0) {
			// -1 is MATCH_PARENT for the width. The height is 1dp converted to pixels for this
			// context by AppUtils.dpToPx.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					-1, AppUtils.dpToPx(this.context, 1.0F));
			// This rule only takes effect when the divider's parent is a RelativeLayout.
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			divider.setLayoutParams(params);
		}
		return rowView;
	}
}
