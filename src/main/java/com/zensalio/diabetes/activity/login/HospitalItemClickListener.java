/*
 * Puts the tapped hospital name into the login screen's hospital field and closes the picker,
 * whose dismiss listener then hides the mask.
 */
package com.zensalio.diabetes.activity.login;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.zensalio.diabetes.AppUtils;

class HospitalItemClickListener implements AdapterView.OnItemClickListener{
	final LoginActivity activity;
	final Dialog dialog;
	
	HospitalItemClickListener(LoginActivity a, Dialog d){
		this.activity = a;
		this.dialog = d;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps inside the shared debounce window are dropped.
		if(AppUtils.isDebounceElapsed()){
			String item = parent.getItemAtPosition(position).toString();
			activity.hospitalText.setText(item);
			dialog.dismiss();
		}
	}
	
}
