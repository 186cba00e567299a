/*
 * Applies favourite states from a server's JSON array to stored Learn rows. Each entry's
 * MyFavouriteID picks the row by its id column, and MyFavouriteStatus sets its fav flag. Entries
 * with no matching row are skipped. call() forwards to the same method, so the updater can run as
 * a Callable that passes SQL and JSON exceptions to its caller.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Learn;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LearnFavouriteUpdater implements Callable<Void> {
    final DiabetesRepository manager;
    final JSONArray items;
    final RuntimeExceptionDao dao;

    LearnFavouriteUpdater(DiabetesRepository manager, JSONArray items, RuntimeExceptionDao dao) {
        this.manager = manager;
        this.items = items;
        this.dao = dao;
    }

    public Void updateFavourites() throws SQLException, JSONException {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);

            // getInt throws JSONException when a key is missing or not numeric. That ends the loop
            // with the earlier rows already written.
            int itemId = item.getInt("MyFavouriteID");
            int itemFav = item.getInt("MyFavouriteStatus");

            // Look up the stored Learn row for this MyFavouriteID; ids with no row are skipped.
            Learn learn = (Learn) dao.queryBuilder()
                    .where()
                    .eq("id", itemId)
                    .queryForFirst();
            if (learn == null) {
                continue;
            }

            // Only 1 marks a favourite; 0, 2 or -1 all clear the flag.
            if (itemFav == 1) {
                learn.setFav(true);
            } else {
                learn.setFav(false);
            }
            dao.createOrUpdate(learn);
        }

        return null;
    }

    @Override
    public Void call() throws SQLException, JSONException {
        return updateFavourites();
    }
}
