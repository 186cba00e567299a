/*
 * Adapter that shows each string of its list as one popup menu row, writing the item's text into
 * the row's popupmenu_item_text view.
 */
package com.zensalio.diabetes.activity.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zensalio.diabetes.R;

import java.util.List;

/**
 * 功能描述：自定义StringList适配器
 **/
public class StringListAdapter extends ArrayAdapter<String> {

	private Context context;

	
	public StringListAdapter(Context context, int textViewResourceId,
							List<String> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
           LayoutInflater inflater = (LayoutInflater) context
                  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
           // getView ignores the resource id given to the constructor and always inflates
           // popup_menu_item. It builds a new row on every call instead of reusing convertView.
           View rowView = inflater.inflate(R.layout.popup_menu_item, null);
           TextView typeName = (TextView) rowView.findViewById(R.id.popupmenu_item_text);
           typeName.setText(getItem(position));
           return rowView;
    }

}
