/*
 * Deletes the entry open in AddBloodGlucoseActivity. It stores a delete record with the entry's
 * guid and starts a delete request of the same type. It then removes the local row without waiting
 * for the callback and closes the activity with RESULT_OK.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import android.app.Activity;
import android.view.View;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.model.DeleteInfo;
import com.zensalio.diabetes.utils.DeleteRequest;

class DeleteClickListener implements View.OnClickListener {
	final AddBloodGlucoseActivity activity;

	DeleteClickListener(AddBloodGlucoseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DeleteInfo deleteInfo = new DeleteInfo();
		deleteInfo.setGuid(activity.bloodGlucose.getGuid());
		deleteInfo.setType(Consts.DELETE_TYPE_BLOODGLUCOSE);
		activity.database.insertDeleteInfo(deleteInfo);
		DeleteRequest.requestDelete(activity, activity.database, Consts.DELETE_TYPE_BLOODGLUCOSE,
				new DeleteCallback(this));
		activity.database.deleteBloodGlucose(activity.bloodGlucose);
		// RESULT_OK makes the daily fragment's onActivityResult reload the day and redraw the
		// strip icons.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
