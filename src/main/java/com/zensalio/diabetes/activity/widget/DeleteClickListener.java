/*
 * Confirm handler for DeleteConfirmDialog that closes the dialog and then calls the delete method
 * of the activity that created it.
 */
package com.zensalio.diabetes.activity.widget;

import android.view.View;

import com.zensalio.diabetes.activity.profile.alarm.AddAlarmActivity;
import com.zensalio.diabetes.activity.profile.treatment.AddTreatmentActivity;
import com.zensalio.diabetes.activity.profile.treatment.DefineMedicineActivity;

class DeleteClickListener implements View.OnClickListener {
	final DeleteConfirmDialog deleteDialog;

	/**
	 *
	 * @param dialog
	 *            所属的删除确认对话框
	 */
	DeleteClickListener(DeleteConfirmDialog dialog) {
		this.deleteDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Dismissal comes first, so the dialog is already closing when the activity's delete
		// method runs.
		deleteDialog.dialog.dismiss();
		// Compares the exact runtime class of the context. A subclass of these activities, or any
		// other context, closes the dialog without deleting anything.
		Class<?> clazz = deleteDialog.context.getClass();
		// 按所在界面调用对应的删除方法
		if (clazz == AddTreatmentActivity.class) {
			AddTreatmentActivity activity = (AddTreatmentActivity) deleteDialog.context;
			activity.deleteTreatment();
		} else if (clazz == DefineMedicineActivity.class) {
			DefineMedicineActivity activity = (DefineMedicineActivity) deleteDialog.context;
			activity.deleteMedicine();
		} else if (clazz == AddAlarmActivity.class) {
			AddAlarmActivity activity = (AddAlarmActivity) deleteDialog.context;
			activity.delete();
		}
	}
}
