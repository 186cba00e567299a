/*
 * Records server ids for uploaded BMI rows. Each JSON object links a local guid ("AppProfileID")
 * to a server id ("Id"), and the first BMI with that guid is given the id, marked uploaded and
 * saved.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.BMI;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BmiServerIdUpdate implements Callable<Void> {
    final DiabetesRepository owner;
    final JSONArray array;
    final RuntimeExceptionDao dao;

    BmiServerIdUpdate(DiabetesRepository owner, JSONArray object, RuntimeExceptionDao genericRawResults) {
        this.owner = owner;
        array = object;
        dao = genericRawResults;
    }

    public Void updateBmiServerIds() throws SQLException, JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            // Both keys are required; a missing one throws JSONException and stops the remaining
            // entries.
            String guid = jsonObject.getString("AppProfileID");
            String remoteId = jsonObject.getString("Id");
            BMI bmi = (BMI) dao.queryBuilder().where().eq("guid", guid).queryForFirst();
            // No local row for the guid means the entry is ignored.
            if (bmi == null) continue;
            bmi.setServerId(remoteId);
            bmi.setUploaded(1);
            dao.createOrUpdate(bmi);
        }
        return null;
    }

    @Override
    public Void call() throws SQLException, JSONException {
        return updateBmiServerIds();
    }
}
