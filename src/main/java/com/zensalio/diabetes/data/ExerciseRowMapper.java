/*
 * Turns one raw query row of strings into an Exercise by position. The query must select guid,
 * duration, serverId, type, date and profileServerId in that order.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Exercise;
import com.j256.ormlite.dao.RawRowMapper;

class ExerciseRowMapper implements RawRowMapper {
    final DiabetesRepository manager;

    ExerciseRowMapper(DiabetesRepository manager) {
        this.manager = manager;
    }

    public Exercise mapExercise(String[] columnNames, String[] resultColumns) {
        Exercise exercise = new Exercise();

        exercise.setGuid(resultColumns[0]);
        // Duration and type must be whole numbers; a cell such as "30.5" throws
        // NumberFormatException.
        exercise.setDuration(Integer.valueOf(resultColumns[1]));
        exercise.setServerId(resultColumns[2]);
        exercise.setType(Integer.valueOf(resultColumns[3]));
        // The date is stored as the raw string, with no parsing.
        exercise.setDate(resultColumns[4]);
        exercise.setProfileServerId(resultColumns[5]);

        return exercise;
    }

    @Override
    public Object mapRow(String[] columnNames, String[] resultColumns) {
        return mapExercise(columnNames, resultColumns);
    }
}
