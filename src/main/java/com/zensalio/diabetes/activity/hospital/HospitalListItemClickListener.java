/*
 * Opens the detail screen for a tapped hospital in the list, ignoring taps while
 * AppUtils.isDebounceElapsed returns false.
 */
package com.zensalio.diabetes.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.model.Hospital;

class HospitalListItemClickListener implements AdapterView.OnItemClickListener {
	final HospitalListActivity activity;

	HospitalListItemClickListener(HospitalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView,
							View v, int position, long id) {
		if (AppUtils.isDebounceElapsed()) {
			// The cast relies on the list's adapter holding Hospital items.
			Hospital hospital = (Hospital) adapterView
					.getItemAtPosition(position);
			Intent i = new Intent(activity, HospitalDetailActivity.class);
			// The id goes as a string extra and the whole Hospital as a serializable extra, so the
			// detail screen receives both.
			i.putExtra("hospitalId", String.valueOf(hospital.getId()));
			Bundle mbundle = new Bundle();
			mbundle.putSerializable("hospital", hospital);
			i.putExtras(mbundle);
			activity.startActivity(i);
		}
	}
}
