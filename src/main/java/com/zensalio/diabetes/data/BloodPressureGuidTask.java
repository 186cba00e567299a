/*
 * Gives each BloodPressure in a list a newly generated random UUID as its guid and saves it with
 * createOrUpdate; call runs the loop and returns null.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.BloodPressure;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

class BloodPressureGuidTask implements Callable<Void> {

    final DiabetesRepository owner;
    final List list;
    final RuntimeExceptionDao dao;

    BloodPressureGuidTask(DiabetesRepository owner, List list, RuntimeExceptionDao genericRawResults) {
        this.owner = owner;
        this.list = list;
        dao = genericRawResults;
    }

    /*
    * 为血压记录添加GUID并保存
    * */
    public Void saveBloodPressuresWithGuids() {
        // The raw list is cast element by element, so a non-BloodPressure element throws
        // ClassCastException after the earlier ones are already saved.
        for (Object o : list) {
            BloodPressure bloodPressure = (BloodPressure) o;
            bloodPressure.setGuid(UUID.randomUUID().toString());//添加guid
            dao.createOrUpdate(bloodPressure);
        }
        return null;
    }

    @Override
    public Void call() {
        return saveBloodPressuresWithGuids();
    }
}
