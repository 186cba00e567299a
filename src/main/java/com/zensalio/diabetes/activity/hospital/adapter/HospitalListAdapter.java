/*
 * Builds list rows for hospitals, showing name and address. When the adapter was created with
 * showDistance true, each row also shows the distance in kilometres with one decimal.
 */
package com.zensalio.diabetes.activity.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.model.Hospital;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 功能描述：自定义Hospital适配器
 **/
public class HospitalListAdapter extends ArrayAdapter<Hospital> {

	private Context context;
	/**
	 * getView unboxes this flag, so the constructor argument must not be null.
	 */
	private Boolean showDistance =false;
	
	public HospitalListAdapter(Context context, int textViewResourceId,
							List<Hospital> objects,Boolean showDistance) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.showDistance = showDistance;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
           LayoutInflater inflater = (LayoutInflater) context
                  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
           // A fresh row is inflated on every call without reusing convertView, so no row keeps
           // text or visibility from an earlier item.
           View rowView = inflater.inflate(R.layout.hospital_list_item, null);
           Hospital obj = getItem(position);
           TextView hospitalName = (TextView) rowView.findViewById(R.id.textview1);
           hospitalName.setText(obj.getName());
           TextView hosipitalAddress = (TextView) rowView.findViewById(R.id.textview2);
           hosipitalAddress.setText(obj.getLocation());
           TextView distanceView = (TextView) rowView.findViewById(R.id.distance_textview);
           TextView distanceUnit = (TextView) rowView.findViewById(R.id.distance_unit);
           // When the flag is false, the distance views keep the visibility set in the
           // hospital_list_item layout.
           if (showDistance) {
        	   distanceView.setVisibility(View.VISIBLE);
        	   distanceUnit.setVisibility(View.VISIBLE);
		         DecimalFormat df1 = new DecimalFormat("#####0.0", new DecimalFormatSymbols(Locale.US));
		         // getDistance is divided by 1000.0; for example 2468 becomes 2.468, is formatted
		         // as "2.5" and is shown as 2.5. A value of 5000 shows as 5.0, because the parsed
		         // double keeps one decimal.
		         distanceView.setText(String.valueOf(Double.parseDouble(df1.format(obj.getDistance()/1000.0))));
		        	  
			  }
           return rowView;
    }

}
