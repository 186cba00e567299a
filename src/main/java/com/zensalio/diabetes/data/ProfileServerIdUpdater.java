/*
 * Copies server ids from a list of Profile objects onto the stored profiles with the same guid.
 * Each stored match is marked uploaded (1), gets the new serverId and is written back. Entries
 * whose serverId is "-1" and guids with no stored row are skipped. It works like
 * ProfileUploadUpdater, except that it reads Profile objects instead of JSON.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Profile;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

class ProfileServerIdUpdater implements Callable<Void> {
    final DiabetesRepository manager;
    final List profiles;
    final RuntimeExceptionDao dao;

    ProfileServerIdUpdater(DiabetesRepository manager, List profiles, RuntimeExceptionDao dao) {
        this.manager = manager;
        this.profiles = profiles;
        this.dao = dao;
    }

    public Void updateProfileServerIds() throws SQLException {
        // Raw list: each element must be a Profile, or the cast throws ClassCastException.
        for (int i = 0; i < profiles.size(); i++) {
            // The guid and serverId come from the given objects, but the write goes to the stored
            // row found by guid.
            String itemGuid = ((Profile) profiles.get(i)).getGuid();
            String itemServerId = ((Profile) profiles.get(i)).getServerId();

            // "-1" marks a profile the server does not have
            if ("-1".equals(itemServerId)) {
                continue;
            }

            // A guid with no stored profile is skipped. The stored row is
            // written, so only uploaded and serverId change on it.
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
    public Void call() throws SQLException {
        return updateProfileServerIds();
    }
}
