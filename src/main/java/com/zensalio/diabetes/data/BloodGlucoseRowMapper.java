/*
 * Turns one row of a raw query, given as strings, into a BloodGlucose for ORMLite. Cells are read
 * by position, not by name. The query must therefore select guid, value, serverId, type, date and
 * profileServerId in that order.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.BloodGlucose;
import com.j256.ormlite.dao.RawRowMapper;

class BloodGlucoseRowMapper implements RawRowMapper {
    final DiabetesRepository manager;

    BloodGlucoseRowMapper(DiabetesRepository manager) {
        this.manager = manager;
    }

    public BloodGlucose mapBloodGlucose(String[] columnNames, String[] resultColumns) {
        BloodGlucose bloodGlucose = new BloodGlucose();

        bloodGlucose.setGuid(resultColumns[0]);
        // A null or non-numeric cell makes this parse, and those for type and date, throw.
        bloodGlucose.setValue(Float.valueOf(resultColumns[1]));
        bloodGlucose.setServerId(resultColumns[2]);
        bloodGlucose.setType(Integer.valueOf(resultColumns[3]));
        bloodGlucose.setDate(Long.valueOf(resultColumns[4]));
        bloodGlucose.setProfileServerId(resultColumns[5]);

        return bloodGlucose;
    }

    @Override
    public Object mapRow(String[] columnNames, String[] resultColumns) {
        return mapBloodGlucose(columnNames, resultColumns);
    }
}
