/*
 * Gives every BloodGlucose in the list a fresh random UUID as its guid and writes it with
 * createOrUpdate. It is packaged as a Callable so it can be handed to a transaction call.
 * HospitalRepository does the same with its own assigner.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.BloodGlucose;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

class BloodGlucoseGuidAssigner implements Callable<Void> {
    final DiabetesRepository manager;
    final List glucoseReadings;
    final RuntimeExceptionDao dao;

    BloodGlucoseGuidAssigner(DiabetesRepository manager, List glucoseReadings, RuntimeExceptionDao dao) {
        this.manager = manager;
        this.glucoseReadings = glucoseReadings;
        this.dao = dao;
    }

    public Void assignBloodGlucoseGuids() {
        Iterator i = glucoseReadings.iterator();

        while (i.hasNext()) {
            BloodGlucose bloodGlucose = (BloodGlucose) i.next();
            // Any guid a reading already has is overwritten, so every run issues new ids.
            bloodGlucose.setGuid(UUID.randomUUID().toString());
            dao.createOrUpdate(bloodGlucose);
        }

        return null;
    }

    @Override
    public Void call() {
        return assignBloodGlucoseGuids();
    }
}
