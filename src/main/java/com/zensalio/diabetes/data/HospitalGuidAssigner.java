/*
 * Gives each Hospital in the list a fresh random UUID as its guid and inserts it.
 * HospitalRepository.replaceAll runs this inside its transaction, right after the table is
 * emptied.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Hospital;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

class HospitalGuidAssigner implements Callable<Void> {
    final HospitalRepository repository;
    final List hospitals;
    final RuntimeExceptionDao dao;

    HospitalGuidAssigner(HospitalRepository repository, List hospitals, RuntimeExceptionDao dao) {
    	this.repository = repository;
        this.hospitals = hospitals;
        this.dao = dao;
    }

    public Void assignHospitalGuids() {
        Iterator i = hospitals.iterator();

        while (i.hasNext()) {
            Hospital hospital = (Hospital) i.next();
            hospital.setGuid(UUID.randomUUID().toString());
            // Plain create is used, not createOrUpdate. That matches replaceAll, which clears the
            // table in the same transaction before this runs.
            dao.create(hospital);
        }

        return null;
    }

    @Override
    public Void call() {
        return assignHospitalGuids();
    }
}
