/*
 * Gives every Profile in the list a fresh random UUID as its guid and saves it with
 * createOrUpdate. The raw List must hold only Profile objects, or the cast throws
 * ClassCastException. call() forwards to the same method so the work can be passed as a Callable.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Profile;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

class ProfileGuidAssigner implements Callable<Void> {
    final DiabetesRepository manager;
    final List profiles;
    final RuntimeExceptionDao dao;

    ProfileGuidAssigner(DiabetesRepository manager, List profiles, RuntimeExceptionDao dao) {
        this.manager = manager;
        this.profiles = profiles;
        this.dao = dao;
    }

    public Void assignProfileGuids() {
        Iterator i = profiles.iterator();

        while (i.hasNext()) {
            Profile profile = (Profile) i.next();
            // Replaces any existing guid, so each run issues new ids.
            profile.setGuid(UUID.randomUUID().toString());
            dao.createOrUpdate(profile);
        }

        return null;
    }

    @Override
    public Void call() {
        return assignProfileGuids();
    }
}
