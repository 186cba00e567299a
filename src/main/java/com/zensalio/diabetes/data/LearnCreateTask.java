/*
 * Inserts every Learn in the list as a new row with dao.create; call runs the loop.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Learn;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.concurrent.Callable;

class LearnCreateTask implements Callable<Void> {
    final DiabetesRepository owner;
    final ArrayList list;
    final RuntimeExceptionDao dao;

    LearnCreateTask(DiabetesRepository owner, ArrayList list, RuntimeExceptionDao genericRawResults) {
        this.owner = owner;
        this.list = list;
        dao = genericRawResults;
    }

    /*
     * 学习病友保存
     * */
    public Void saveLearns() {
        for (Object o : list) {
            Learn learn = (Learn) o;
            // create inserts and never updates; a failing insert surfaces as a RuntimeException
            // from RuntimeExceptionDao and stops the loop.
            dao.create(learn);
        }
        return null;
    }

    @Override
    public Void call() {
        return saveLearns();
    }
}
