/*
 * Applies a region picked in the selection dialog to HospitalActivity according to its dialogType,
 * then refreshes the submit state and closes the dialog.
 */
package com.zensalio.diabetes.activity.hospital;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.zensalio.diabetes.AppUtils;

class RegionItemClickListener implements OnItemClickListener {
	final HospitalActivity mActivity;
	final Dialog dialog;

	RegionItemClickListener(HospitalActivity activity, Dialog dialog) {
		mActivity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (AppUtils.isDebounceElapsed()) {
		String text = parent.getItemAtPosition(position).toString();

		// Type 1 writes cityText; picking a different value first clears hospitalText, so an old
		// second-level choice does not survive the change. Re-picking the same value keeps it.
		if (mActivity.dialogType == 1) {
			if(!mActivity.cityText.getText().toString().equals(text)){
				mActivity.hospitalText.setText("");
				// 重新设置选择的省
				mActivity.cityText.setText(text);
			}
		} else if (mActivity.dialogType == 2) {
			// 重新设置选择的城市
			mActivity.hospitalText.setText(text);
		}
		mActivity.updateSubmitState();
		dialog.dismiss();
	}
	}
}
