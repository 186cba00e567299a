/*
 * Creates the default tracker set for one profile: six visible Tracker rows with types 0 to 5,
 * each given an order equal to its type.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Tracker;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.concurrent.Callable;

class TrackerDefaultsTask implements Callable<Void> {
    final DiabetesRepository owner;
    final int profileId;
    final RuntimeExceptionDao dao;

    TrackerDefaultsTask(DiabetesRepository owner, int profileId, RuntimeExceptionDao genericRawResults) {
        this.owner = owner;
        this.profileId = profileId;
        dao = genericRawResults;
    }

    /*
    * 保存每个trackers
    * */
    public Void createDefaultTrackers() {
        // The loop bound 6 fixes the count; for example, i = 3 yields type 3 at position 3. create
        // inserts unconditionally, so running twice for a profile leaves two sets.
        for (int i = 0; i < 6; i++) {
            Tracker defaultTracker = new Tracker();
            defaultTracker.setType(i);
            defaultTracker.setProfileId(profileId);
            defaultTracker.setVisibility(true);
            defaultTracker.setOrder(i);
            dao.create(defaultTracker);
        }
        return null;
    }

    @Override
    public Void call() {
        return createDefaultTrackers();
    }
}
