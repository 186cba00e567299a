/*
 * Performs the same row-to-Reminder mapping as the profile reminder mapper: four columns by
 * position, plus type 0 and the constructor's profile id.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Reminder;
import com.j256.ormlite.dao.RawRowMapper;

class ReminderRowMapper implements RawRowMapper<Reminder> {
    final DiabetesRepository owner;
    final int profileId;

    ReminderRowMapper(DiabetesRepository owner, int profileId) {
        this.owner = owner;
        this.profileId = profileId;
    }

    public Reminder toReminder(String[] strings, String[] result) {
        Reminder reminder = new Reminder();
        reminder.setAlertTime(result[0]);
        reminder.setType(0);
        reminder.setProfileId(profileId);
        reminder.setMedicineName(result[1]);
        // Only the id column is parsed; alert time and dosage are kept as text, and a non-integer
        // id throws NumberFormatException.
        reminder.setId(Integer.valueOf(result[2]));
        reminder.setDosage(result[3]);
        return reminder;
    }

    @Override
    public Reminder mapRow(String[] strings, String[] stringArray) {
        return toReminder(strings, stringArray);
    }
}
