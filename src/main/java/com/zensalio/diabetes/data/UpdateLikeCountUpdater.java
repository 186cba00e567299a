/*
 * Copies like counts from a server's JSON array onto stored Update rows. Each entry's Id picks the
 * row by primary key, and its Likes value becomes the row's like count. Ids with no stored row are
 * skipped. update is used rather than createOrUpdate, so no new rows are created. call() forwards
 * to the same method, so the updater can run as a Callable.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Update;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UpdateLikeCountUpdater implements Callable<Void> {
    final DiabetesRepository manager;
    final JSONArray items;
    final RuntimeExceptionDao dao;

    UpdateLikeCountUpdater(DiabetesRepository manager, JSONArray items, RuntimeExceptionDao dao) {
        this.manager = manager;
        this.items = items;
        this.dao = dao;
    }

    public Void updateLikeCounts() throws SQLException, JSONException {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);

            String itemId = item.getString("Id");

            Update update = (Update) dao.queryBuilder()
                    .where()
                    .idEq(Integer.valueOf(itemId))
                    .queryForFirst();

            if (update != null) {
                // getLong also accepts a numeric string for Likes. A missing key throws
                // JSONException and stops the loop.
                update.setLikeCount(item.getLong("Likes"));
                dao.update(update);
            }

        }

        return null;
    }

    @Override
    public Void call() throws SQLException, JSONException {
        return updateLikeCounts();
    }
}
