/*
 * Click handler for the delete confirmation's OK button; it removes the loaded exercise and closes
 * the editor.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import android.view.View;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.model.DeleteInfo;
import com.zensalio.diabetes.utils.DeleteRequest;

class DeleteClickListener implements View.OnClickListener {
	final AddExerciseActivity activity;

	DeleteClickListener(AddExerciseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Records the GUID and type as a pending delete before asking the server, then deletes the
		// local row.
		DeleteInfo deleteInfo = new DeleteInfo();
		deleteInfo.setGuid(activity.exercise.getGuid());
		deleteInfo.setType(Consts.DELETE_TYPE_EXERCISE);
		activity.dataManager.insertDeleteInfo(deleteInfo);
		
		DeleteRequest.requestDelete(activity,activity.dataManager,
				Consts.DELETE_TYPE_EXERCISE,new DeleteCallback(this));
		
		activity.dataManager.deleteExercise(activity.exercise);
		// The result code -4 makes ExerciseActivity.onActivityResult rebuild its reports.
		activity.setResult(-4);
		activity.finish();
	}
}
