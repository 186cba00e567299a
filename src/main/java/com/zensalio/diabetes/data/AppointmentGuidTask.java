/*
 * Gives each Appointment in a list a newly generated random UUID as its guid and saves it through
 * the DAO with createOrUpdate, one write per element. The work is wrapped in a Callable whose call
 * simply runs the loop and returns null.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Appointment;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

class AppointmentGuidTask implements Callable<Void> {

    final DiabetesRepository owner;
    final List list;
    final RuntimeExceptionDao dao;

    AppointmentGuidTask(DiabetesRepository owner, List list, RuntimeExceptionDao genericRawResults) {
        this.owner = owner;
        this.list = list;
        dao = genericRawResults;
    }

    /*
* 为门诊记录添加GUID并保存
* */
    public Void saveAppointmentsWithGuids() {
        for (Object o : list) {
            Appointment appointment = (Appointment) o;
            // Any guid already set is overwritten, so running twice over the same objects gives
            // them new guids.
            appointment.setGuid(UUID.randomUUID().toString());//添加guid
            dao.createOrUpdate(appointment);
        }
        return null;
    }

    @Override
    public Void call() {
        return saveAppointmentsWithGuids();
    }
}
