/*
 * Applies a server's upload response to stored exercises. For each JSON entry it finds the
 * exercise whose guid equals the entry's AppProfileID. It marks that exercise as uploaded with 1,
 * stores the entry's Id as its serverId and writes it back. call() forwards to the same method, so
 * the updater can run as a Callable that passes SQL and JSON exceptions to its caller.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Exercise;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ExerciseUploadUpdater implements Callable<Void> {
    final DiabetesRepository manager;
    final JSONArray items;
    final RuntimeExceptionDao dao;

    ExerciseUploadUpdater(DiabetesRepository manager, JSONArray items, RuntimeExceptionDao dao) {
        this.manager = manager;
        this.items = items;
        this.dao = dao;
    }

    public Void updateExerciseUploads() throws SQLException, JSONException {

        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);

            // The exercise guid is read from the AppProfileID key, the same key the profile and
            // result updaters use. A missing key throws JSONException.
            String itemGuid = item.getString("AppProfileID");
            String itemServerId = item.getString("Id");

            // A returned guid with no stored exercise is skipped. A JSON error stops the loop and
            // propagates.
            Exercise exercise = (Exercise) dao.queryBuilder()
                    .where()
                    .eq("guid", itemGuid)
                    .queryForFirst();
            if (exercise == null) {
                continue;
            }

            // Example: the entry {AppProfileID: "g1", Id: "42"} leaves the exercise with guid "g1"
            // with uploaded 1 and serverId "42".
            exercise.setUploaded(1);
            exercise.setServerId(itemServerId);
            dao.createOrUpdate(exercise);
        }

        return null;
    }

    @Override
    public Void call() throws SQLException, JSONException {
        return updateExerciseUploads();
    }
}
