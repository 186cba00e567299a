/*
 * Opens the detail screen for a hospital picked from the map screen's nearby list. The hospital is
 * passed both as an id string and as a serialized object.
 */
package com.zensalio.diabetes.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.model.Hospital;

class HospitalItemClickListener implements OnItemClickListener {
	final HospitalMapActivity mActivity;

	HospitalItemClickListener(HospitalMapActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (AppUtils.isDebounceElapsed()) {
		// The list's adapter holds Hospital objects installed by showNearbyHospitals, so this cast
		// matches its items.
		Hospital hospital = (Hospital) parent.getItemAtPosition(position);
		// 跳转页面
		Intent intent = new Intent(mActivity, HospitalDetailActivity.class);
		// The id is sent as a String, not an int, under "hospitalId". The whole Hospital follows
		// as a Serializable extra under "hospital".
		intent.putExtra("hospitalId", String.valueOf(hospital.getId()));
		Bundle bundle = new Bundle();  
		bundle.putSerializable("hospital", hospital);  
		intent.putExtras(bundle);
		mActivity.startActivity(intent);
		}
	}
}
