/*
 * Sets a fresh random UUID as guid on each Result in a list and saves it with createOrUpdate, one
 * write per element, when call runs.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Result;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

class ResultGuidTask implements Callable<Void> {
    final DiabetesRepository owner;
    final List list;
    final RuntimeExceptionDao dao;

    ResultGuidTask(DiabetesRepository owner, List list, RuntimeExceptionDao genericRawResults) {
        this.owner = owner;
        this.list = list;
        dao = genericRawResults;
    }

    /*
    * 为结果记录添加GUID并保存
    * */
    public Void saveResultsWithGuids() {
        for (Object o : list) {
            Result result = (Result) o;
            // Every run generates new guids, replacing earlier ones; an empty list writes nothing.
            result.setGuid(UUID.randomUUID().toString());//添加guid
            dao.createOrUpdate(result);
        }
        return null;
    }

    @Override
    public Void call() {
        return saveResultsWithGuids();
    }
}
