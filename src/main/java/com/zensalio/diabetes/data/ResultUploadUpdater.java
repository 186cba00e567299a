/*
 * Applies a server's upload response to stored results. Each JSON entry's AppProfileID is matched
 * against the stored guid. The match is marked uploaded (1), takes the entry's Id as its serverId
 * and is written back. Missing rows are skipped. call() forwards to the same method, so the
 * updater can run as a Callable that passes SQL and JSON exceptions to its caller.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Result;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResultUploadUpdater implements Callable<Void> {
    final DiabetesRepository manager;
    final JSONArray items;
    final RuntimeExceptionDao dao;

    ResultUploadUpdater(DiabetesRepository manager, JSONArray items, RuntimeExceptionDao dao) {
        this.manager = manager;
        this.items = items;
        this.dao = dao;
    }

    public Void updateResultUploads() throws SQLException, JSONException {

        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);

            // Both keys are required; getString throws JSONException if either is missing, and
            // earlier entries stay written.
            String itemGuid = item.getString("AppProfileID");
            String itemServerId = item.getString("Id");

            // A returned guid with no stored result is skipped.
            Result result = (Result) dao.queryBuilder()
                    .where()
                    .eq("guid", itemGuid)
                    .queryForFirst();
            if (result == null) {
                continue;
            }

            result.setUploaded(1);
            result.setServerId(itemServerId);
            dao.createOrUpdate(result);
        }

        return null;
    }

    @Override
    public Void call() throws SQLException, JSONException {
        return updateResultUploads();
    }
}
