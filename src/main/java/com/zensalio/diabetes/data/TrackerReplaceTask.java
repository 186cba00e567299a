/*
 * Replaces a profile's trackers by deleting every tracker row whose profileId matches and then
 * inserting each Tracker from the list as given.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Tracker;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

class TrackerReplaceTask implements Callable<Void> {
    final DiabetesRepository owner;
    final RuntimeExceptionDao dao;
    final int profileId;
    final List list;

    TrackerReplaceTask(DiabetesRepository owner, RuntimeExceptionDao dao, int profileId, List list) {
        this.owner = owner;
        this.dao = dao;
        this.profileId = profileId;
        this.list = list;
    }

    public Void replaceTrackers() throws SQLException {
        // The delete runs first so that it does not remove the newly inserted trackers; an empty
        // list just clears the profile.
        DeleteBuilder deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("profileId", profileId);
        deleteBuilder.delete();
        for (Object o : list) {
            Tracker next = (Tracker) o;
            // Trackers are inserted unchanged; this method does not set their profileId.
            dao.create(next);
        }
        return null;
    }

    @Override
    public Void call() throws SQLException {
        return replaceTrackers();
    }
}
