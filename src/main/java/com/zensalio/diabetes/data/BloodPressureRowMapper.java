/*
 * Builds a BloodPressure from one raw result row by column position for ORMLite's RawRowMapper;
 * column names are ignored.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.BloodPressure;
import com.j256.ormlite.dao.RawRowMapper;

class BloodPressureRowMapper implements RawRowMapper<BloodPressure> {
    final DiabetesRepository owner;

    BloodPressureRowMapper(DiabetesRepository owner) {
        this.owner = owner;
    }

    public BloodPressure toBloodPressure(String[] stringResults, String[] stringResult) {
        BloodPressure bloodPressure = new BloodPressure();
        // Expected order is guid, high pressure, low pressure, server id, date, profile server id;
        // Integer.valueOf and Long.valueOf throw on null or non-numeric text at indexes 1, 2 and
        // 4.
        bloodPressure.setGuid(stringResult[0]);
        bloodPressure.setHighPressure(Integer.valueOf(stringResult[1]));
        bloodPressure.setLowPressure(Integer.valueOf(stringResult[2]));
        bloodPressure.setServerId(stringResult[3]);
        bloodPressure.setDate(Long.valueOf(stringResult[4]));
        bloodPressure.setProfileServerId((stringResult[5]));
        return bloodPressure;
    }

    @Override
    public BloodPressure mapRow(String[] stringResults, String[] stringResult) {

        return toBloodPressure(stringResults, stringResult);
    }
}
