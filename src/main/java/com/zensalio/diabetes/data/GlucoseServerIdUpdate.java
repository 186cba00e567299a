/*
 * Copies server ids onto local BloodGlucose rows after upload. For each JSON object, the row whose
 * guid matches "AppProfileID" is marked uploaded, given the "Id" value as server id and written
 * back with createOrUpdate.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.BloodGlucose;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GlucoseServerIdUpdate implements Callable<Void> {
    final DiabetesRepository owner;
    final JSONArray array;
    final RuntimeExceptionDao dao;

    GlucoseServerIdUpdate(DiabetesRepository owner, JSONArray object, RuntimeExceptionDao genericRawResults) {
        this.owner = owner;
        array = object;
        dao = genericRawResults;
    }

    /*
    * 插入服务器Id
    * */
    public Void updateGlucoseServerIds() throws SQLException, JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            // getString throws JSONException on a missing key, aborting the rest of the array
            // while earlier rows stay written.
            String guid = jsonObject.getString("AppProfileID");
            String remoteId = jsonObject.getString("Id");
            // queryForFirst returns null when no row has the guid, and that entry is skipped; with
            // duplicate guids only the first row changes.
            BloodGlucose glucose = (BloodGlucose) dao.queryBuilder().where().eq("guid", guid).queryForFirst();
            if (glucose == null) {
                continue;
            }
            glucose.setUploaded(1);
            glucose.setServerId(remoteId);
            dao.createOrUpdate(glucose);
        }
        return null;
    }

    @Override
    public Void call() throws SQLException, JSONException {
        return updateGlucoseServerIds();
    }
}
