/*
 * Maps one raw result row into a BMI by column position for ORMLite; column names are ignored.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.BMI;
import com.j256.ormlite.dao.RawRowMapper;

class BmiRowMapper implements RawRowMapper<BMI> {
    final DiabetesRepository owner;

    BmiRowMapper(DiabetesRepository owner) {
        this.owner = owner;
    }

    public BMI toBmi(String[] strings, String[] stringArray) {
        BMI bmi = new BMI();
        // Order is guid, height, weight, server id, date, profile server id; height and weight are
        // parsed as integers, so a decimal value like "70.5" throws NumberFormatException.
        bmi.setGuid(stringArray[0]);
        bmi.setHeight(Integer.valueOf(stringArray[1]));
        bmi.setWeight(Integer.valueOf(stringArray[2]));
        bmi.setServerId(stringArray[3]);
        bmi.setDate(Long.valueOf(stringArray[4]));
        bmi.setProfileServerId(stringArray[5]);
        return bmi;
    }

    @Override
    public BMI mapRow(String[] strings, String[] strings1) {
        return toBmi(strings, strings1);
    }
}
