/*
 * Supplies a grid or list with six fixed insulin injection menu entries, each with an icon and a
 * label. Two parallel arrays hold them, so they must stay the same length and order. getItem and
 * getItemId return only the position. getView inflates a new row on every call and does not reuse
 * convertView.
 */
package com.zensalio.diabetes.activity.learn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensalio.diabetes.R;

public class InjectionMenuAdapter extends BaseAdapter {
	private Context context;

	private Integer[] labelIds = { R.string.insulin_menu_actor,
			R.string.insulin_menu_mag10ml, R.string.insulin_menu_refrigerate,
			R.string.insulin_menu_recombi3ml,
			R.string.insulin_menu_outsinglemagc, R.string.insulin_menu_onetime };

	private Integer[] iconIds = { R.drawable.vedio_mag_normal,
			R.drawable.multi_mag_normal, R.drawable.refrigerate_normal,
			R.drawable.pen_mag_normal, R.drawable.singlemag_normal,
			R.drawable.disposepenneedle_normal };

	public InjectionMenuAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count comes from iconIds only, so adding a label without an icon hides that label.
		return iconIds.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View re, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.item_diease_menu, null);

		// Rows at or past the icon count keep the layout's default text and image.
		if (position < iconIds.length) {
			TextView title = (TextView) rowView.findViewById(R.id.title);
			ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
			icon.setImageResource(iconIds[position]);
			title.setText(labelIds[position]);
		}
		return rowView;
	}
}
