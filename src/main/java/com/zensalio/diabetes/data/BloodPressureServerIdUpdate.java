/*
 * Matches server acknowledgements to local blood pressure rows. For each JSON object, the row
 * whose guid equals "AppProfileID" receives the "Id" value as its server id, has uploaded set to 1
 * and is saved.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.BloodPressure;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BloodPressureServerIdUpdate implements Callable<Void> {
    final DiabetesRepository owner;
    final JSONArray array;
    final RuntimeExceptionDao dao;

    BloodPressureServerIdUpdate(DiabetesRepository owner, JSONArray object, RuntimeExceptionDao genericRawResults) {
        this.owner = owner;
        array = object;
        dao = genericRawResults;
    }

    public Void updateBloodPressureServerIds() throws SQLException, JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            // A missing key throws JSONException and ends the pass, leaving rows handled before it
            // saved.
            String guid = jsonObject.getString("AppProfileID");
            String remoteId = jsonObject.getString("Id");
            BloodPressure bloodPressure = (BloodPressure) dao.queryBuilder().where().eq("guid", guid).queryForFirst();
            // Unknown guids are skipped; when a guid is duplicated, only the first row found is
            // updated.
            if (bloodPressure == null) continue;
            bloodPressure.setServerId(remoteId);
            bloodPressure.setUploaded(1);
            dao.createOrUpdate(bloodPressure);
        }
        return null;
    }

    @Override
    public Void call() throws SQLException, JSONException {
        return updateBloodPressureServerIds();
    }
}
