/*
 * Applies a server's profile upload response to stored profiles. For each JSON entry, AppProfileID
 * is matched against the stored guid and Id becomes the profile's serverId, with uploaded set to
 * 1. An Id of "-1" skips the entry. call() forwards to the same method, so the updater can run as
 * a Callable that passes SQL and JSON exceptions to its caller.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Profile;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProfileUploadUpdater implements Callable<Void> {
    final DiabetesRepository manager;
    final JSONArray items;
    final RuntimeExceptionDao dao;

    ProfileUploadUpdater(DiabetesRepository manager, JSONArray items, RuntimeExceptionDao dao) {
        this.manager = manager;
        this.items = items;
        this.dao = dao;
    }

    public Void updateProfileUploads() throws SQLException, JSONException {

        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);

            String itemGuid = item.getString("AppProfileID");
            // Example: {AppProfileID: "g1", Id: "42"} updates profile g1 to serverId "42".
            // {AppProfileID: "g1", Id: "-1"} leaves it untouched.
            String itemServerId = item.getString("Id");

            // "-1" marks a profile the server does not have
            if ("-1".equals(itemServerId)) {
                continue;
            }

            // A guid with no stored profile is skipped too. A JSON error stops the
            // loop and propagates out of call().
            Profile profile = (Profile) dao.queryBuilder()
                    .where()
                    .eq("guid", itemGuid)
                    .queryForFirst();
            if (profile == null) {
                continue;
            }

            profile.setUploaded(1);
            profile.setServerId(itemServerId);
            dao.createOrUpdate(profile);
        }

        return null;
    }

    @Override
    public Void call() throws SQLException, JSONException {
        return updateProfileUploads();
    }
}
