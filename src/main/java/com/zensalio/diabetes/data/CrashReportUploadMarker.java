/*
 * Flags each CrashReport in the list as uploaded by setting its flag to 1 and writing it back with
 * createOrUpdate. An empty list writes nothing. call() runs the same work so the marker can be
 * passed as a Callable.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.CrashReport;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

class CrashReportUploadMarker implements Callable<Void> {
    final DiabetesRepository manager;
    final List reports;
    final RuntimeExceptionDao dao;

    CrashReportUploadMarker(DiabetesRepository manager, List reports, RuntimeExceptionDao dao) {
        this.manager = manager;
        this.reports = reports;
        this.dao = dao;
    }

    public Void markCrashReportsUploaded() {
        Iterator i = reports.iterator();

        while (i.hasNext()) {
            CrashReport report = (CrashReport) i.next();
            // 1 is the same uploaded value that the profile, exercise, result and medicine
            // updaters set.
            report.setUploaded(1);
            dao.createOrUpdate(report);
        }

        return null;
    }

    @Override
    public Void call() {
        return markCrashReportsUploaded();
    }
}
