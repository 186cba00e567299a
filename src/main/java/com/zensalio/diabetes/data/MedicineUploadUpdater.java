/*
 * Marks stored medicines as uploaded after a server response. Each JSON entry's AppItemGuid is
 * matched against the stored guid, and the matching medicine gets uploaded set to 1 and is written
 * back. call() forwards to the same method, so the updater can run as a Callable.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Medicine;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MedicineUploadUpdater implements Callable<Void> {
    final DiabetesRepository manager;
    final JSONArray items;
    final RuntimeExceptionDao dao;

    MedicineUploadUpdater(DiabetesRepository manager, JSONArray items, RuntimeExceptionDao dao) {
        this.manager = manager;
        this.items = items;
        this.dao = dao;
    }
    public Void markMedicinesUploaded() throws SQLException, JSONException {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);

            // Only the guid is read. Unlike the exercise, result and profile updaters, no server
            // id is stored on the medicine.
            String itemGuid = item.getString("AppItemGuid");

            // A returned guid with no stored medicine is skipped. A JSON error stops the loop and
            // propagates out of call().
            Medicine medicine = (Medicine) dao.queryBuilder()
                    .where()
                    .eq("guid", itemGuid)
                    .queryForFirst();

            if (medicine == null) {
                continue;
            }
            medicine.setUploaded(1);
            dao.createOrUpdate(medicine);
        }

        return null;
    }
    @Override
    public Void call() throws SQLException, JSONException {
        return  markMedicinesUploaded();
    }
}
