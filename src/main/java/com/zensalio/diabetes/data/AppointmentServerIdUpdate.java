/*
 * Writes server ids back onto local appointments. Each JSON object in the array carries the local
 * guid under "AppProfileID" and the server id under "Id". The appointment with that guid gets the
 * server id, is flagged uploaded and is saved; call runs this pass.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Appointment;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AppointmentServerIdUpdate implements Callable<Void> {
    final DiabetesRepository owner;
    final JSONArray array;
    final RuntimeExceptionDao dao;

    AppointmentServerIdUpdate(DiabetesRepository owner, JSONArray object, RuntimeExceptionDao genericRawResults) {
        this.owner = owner;
        array = object;
        dao = genericRawResults;
    }

    public Void updateAppointmentServerIds() throws SQLException, JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            // A missing key throws JSONException and stops the loop, so entries handled before it
            // stay saved.
            String guid = jsonObject.getString("AppProfileID");
            String remoteId = jsonObject.getString("Id");
            // If several rows share the guid, only the first is changed; unknown guids are skipped
            // below.
            Appointment appointment = (Appointment) dao.queryBuilder().where().eq("guid", guid).queryForFirst();
            if (appointment == null) {
                continue;
            }
            appointment.setServerId(remoteId);
            appointment.setUploaded(1);
            dao.createOrUpdate(appointment);
        }
        return null;
    }

    @Override
    public Void call() throws SQLException, JSONException {
        return updateAppointmentServerIds();
    }
}
