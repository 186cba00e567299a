/*
 * Turns one raw SQL result row into an Appointment for ORMLite's RawRowMapper, reading values
 * purely by column position; the column-name array and the owner are not used.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Appointment;
import com.j256.ormlite.dao.RawRowMapper;

class AppointmentRowMapper implements RawRowMapper<Appointment> {
    final DiabetesRepository owner;

    AppointmentRowMapper(DiabetesRepository owner) {
        this.owner = owner;
    }

    public Appointment toAppointment(String[] strings, String[] stringArray) {
        Appointment appointment = new Appointment();
        // Column order must be guid, text, server id, HbA1c, date, profile server id; a null or
        // non-numeric value at index 3 or 4 throws.
        appointment.setGuid(stringArray[0]);
        appointment.setTxt(stringArray[1]);
        appointment.setServerId(stringArray[2]);
        appointment.setHbA1C(Float.valueOf(stringArray[3]));
        appointment.setDate(Long.valueOf(stringArray[4]));
        appointment.setProfileServerId(stringArray[5]);
        return appointment;
    }

    @Override
    public Appointment mapRow(String[] strings, String[] strings1) {
        return toAppointment(strings, strings1);
    }
}
