/*
 * Handles the delete button of AddBloodPressureActivity. It stores a delete record holding the
 * entry's guid and the blood pressure delete type, starts a delete request with that database, and
 * removes the local entry. It then finishes with result -2.
 */
package com.zensalio.diabetes.activity.profile.bloodpressure;

import android.view.View;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.model.DeleteInfo;
import com.zensalio.diabetes.utils.DeleteRequest;

class DeleteBloodPressureListener implements View.OnClickListener {
	final AddBloodPressureActivity activity;

	DeleteBloodPressureListener(AddBloodPressureActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		DeleteInfo deleteInfo = new DeleteInfo();
		deleteInfo.setGuid(this.activity.bloodPressure.getGuid());
		deleteInfo.setType(Consts.DELETE_TYPE_BLOODPRESSURE);
		this.activity.database.insertDeleteInfo(deleteInfo);
		// The callback passed here ignores its result, so the activity finishes without waiting
		// for the request to complete.
		DeleteRequest.requestDelete(this.activity, this.activity.database,
				Consts.DELETE_TYPE_BLOODPRESSURE,
				new DeleteCallback(this));
		
		this.activity.database
				.deleteBloodPressure(this.activity.bloodPressure);
		// Result -2 makes BloodPressureListFragment reload the day and redraw its icons.
		this.activity.setResult(-2);
		this.activity.finish();
	}
}
