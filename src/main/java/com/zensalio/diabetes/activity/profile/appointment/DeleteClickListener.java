/*
 * Deletes the appointment being edited. It queues a DeleteInfo with the appointment's guid and the
 * HbA1c type, asks DeleteRequest to send queued deletions, removes the local row, sets -5 so
 * AppointmentActivity reloads, removes the photos and finishes.
 */
package com.zensalio.diabetes.activity.profile.appointment;

import android.view.View;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.model.DeleteInfo;
import com.zensalio.diabetes.utils.DeleteRequest;

class DeleteClickListener implements View.OnClickListener
{
    final AddAppointmentActivity activity;

    DeleteClickListener(AddAppointmentActivity addappointment)
    {
        activity = addappointment;
    }

    public void onClick(View v)
    {
        DeleteInfo deleteinfo = new DeleteInfo();
        deleteinfo.setGuid(activity.appointment.getGuid());
        deleteinfo.setType(Consts.DELETE_TYPE_HBA1C);
        // The record is stored before requestDelete runs, and AppointmentActivity.onResume calls
        // requestDelete for the same type again.
        activity.database.insertDeleteInfo(deleteinfo);
        DeleteRequest.requestDelete(activity, activity.database, Consts.DELETE_TYPE_HBA1C, new DeleteResultCallback(this));
        activity.database.deleteAppointment(activity.appointment);
        activity.setResult(-5);
        activity.deleteAllPhotos();
        activity.finish();
    }
}
