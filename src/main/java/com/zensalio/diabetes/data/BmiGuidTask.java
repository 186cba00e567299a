/*
 * Assigns a new random UUID guid to every BMI in the list and saves each with createOrUpdate, one
 * DAO write per element, when call runs.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.BMI;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

class BmiGuidTask implements Callable<Void> {

    final DiabetesRepository owner;
    final List list;
    final RuntimeExceptionDao dao;

    BmiGuidTask(DiabetesRepository owner, List list, RuntimeExceptionDao genericRawResults) {
        this.owner = owner;
        this.list = list;
        dao = genericRawResults;
    }

    /*
* 为BMI记录添加GUID并保存
* */
    public Void saveBmisWithGuids() {
        for (Object o : list) {
            BMI bmi = (BMI) o;
            // Overwrites any earlier guid, so running twice over the same objects gives them new
            // guids.
            bmi.setGuid(UUID.randomUUID().toString());//添加guid
            dao.createOrUpdate(bmi);
        }
        return null;
    }

    @Override
    public Void call() {
        return saveBmisWithGuids();
    }
}
