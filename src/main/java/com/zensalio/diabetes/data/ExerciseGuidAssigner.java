/*
 * Gives every Exercise in the list a fresh random UUID as its guid and saves it with
 * createOrUpdate. The raw List must hold only Exercise objects, or the cast throws
 * ClassCastException. call() forwards to the same method so the work can be passed as a Callable.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Exercise;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

class ExerciseGuidAssigner implements Callable<Void> {
    final DiabetesRepository manager;
    final List exercises;
    final RuntimeExceptionDao dao;

    ExerciseGuidAssigner(DiabetesRepository manager, List exercises, RuntimeExceptionDao dao) {
        this.manager = manager;
        this.exercises = exercises;
        this.dao = dao;
    }

    public Void assignExerciseGuids() {
        Iterator i = exercises.iterator();

        while (i.hasNext()) {
            Exercise exercise = (Exercise) i.next();
            // Overwrites any existing guid, so each run issues new ids.
            exercise.setGuid(UUID.randomUUID().toString());
            dao.createOrUpdate(exercise);
        }

        return null;
    }

    @Override
    public Void call() {
        return assignExerciseGuids();
    }
}
