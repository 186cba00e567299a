/*
 * Handles the JSON reply to a hospital-list request for the add-profile screen. On success it
 * turns each entry of the "List" array into a DeliveryInfo, appends the ones with an address to
 * the activity's hospitals, fills hospitalNames with the sorted addresses and opens the hospital
 * picker for the view saved at construction. Every path, whether success, either failure callback
 * or a parse error, ends by dismissing the activity's progress indicator.
 */
package com.zensalio.diabetes.pen.activity;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.pen.model.DeliveryInfo;
import com.zensalio.diabetes.pen.util.ActivityHelper;
import com.zensalio.diabetes.pen.pinyin.HospitalNameComparator;
import com.loopj.android.http.JsonHttpResponseHandler;

class HospitalListResponseHandler extends JsonHttpResponseHandler {
	final AddDiabetesPenProfileActivity activity;
	final View view;
	
	HospitalListResponseHandler(AddDiabetesPenProfileActivity activity, View view){
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		ActivityHelper.showMessage(this.activity.context, this.activity.context.getResources().getString(R.string.http_error));
		this.activity.dismissProgress();
	}

	/**
	 * Both failure overloads react the same way, so an error reply with a plain-text body and one
	 * with a JSON body both show the generic HTTP error.
	 */
	@Override
	public void onFailure(int statusCode,
			Header[] headers, Throwable throwable, JSONObject errorResponse) {
		ActivityHelper.showMessage(this.activity.context, this.activity.context.getResources().getString(R.string.http_error));
		this.activity.dismissProgress();
	}

	@Override
	public void onSuccess(int statusCode,
			Header[] headers, JSONObject response) {
		try{
			List<String> list = new ArrayList<String>();
			// A missing "List" key, or a missing field in any entry, throws and jumps to the
			// catch; entries appended before that point stay in hospitals.
			JSONArray array = response.getJSONArray("List");
			for(int i = 0; i < array.length(); ++i){
				DeliveryInfo info = new DeliveryInfo();
				JSONObject rObject = array.getJSONObject(i);
				info.setHospitalId(rObject.getString("HospitalId"));
				info.setName(rObject.getString("Name"));
				info.setProvince(rObject.getString("Province"));
				info.setCity(rObject.getString("City"));
				info.setAddress(rObject.getString("Address"));
				info.setTel(rObject.getString("Tel"));
				// entries without an address are skipped
				if(!"".equals(info.getAddress())){
					// Hospitals are appended, not replaced, so the list keeps whatever it held
					// before plus the addressed entries of this reply.
					this.activity.hospitals.add(info);
					list.add(info.getAddress());
				}
			}
			// Only the address strings are sorted, using HospitalNameComparator; hospitals keeps
			// the order of the reply.
			Collections.sort(list, new HospitalNameComparator());
			// The array is sized from hospitals; with three addressed entries in a fresh list both
			// sizes are 3 and slot i takes sorted address i.
			this.activity.hospitalNames = new String[this.activity.hospitals.size()];
			for(int i = 0; i < this.activity.hospitals.size(); ++i){
				this.activity.hospitalNames[i] = list.get(i);
			}
			// An empty result, for example when every entry lacks an address, shows the no-data
			// message instead of opening the picker.
			if(this.activity.hospitals.size() == 0){
				ActivityHelper.showMessage(this.activity.context, this.activity.context.getResources().getString(R.string.http_no_data_found));
			}
			else{
				this.activity.showHospitalPicker(view);
			}
			this.activity.dismissProgress();
		}catch(Exception e){
			e.printStackTrace();
			ActivityHelper.showMessage(this.activity.context, this.activity.context.getResources().getString(R.string.http_error));
			this.activity.dismissProgress();
		}
	}

}
