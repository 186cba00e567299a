/*
 * Maps a raw reminder query row into a Reminder and fills the fields the row lacks from fixed
 * values: type 0 and the profile id given to the constructor.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Reminder;
import com.j256.ormlite.dao.RawRowMapper;

class ProfileReminderRowMapper implements RawRowMapper<Reminder> {
    final DiabetesRepository owner;
    final int profileId;

    ProfileReminderRowMapper(DiabetesRepository owner, int profileId) {
        this.owner = owner;
        this.profileId = profileId;
    }

    public Reminder toReminder(String[] strings, String[] result) {
        Reminder reminder = new Reminder();
        // Columns are read as alert time, medicine name, id, dosage; index 2 must be an integer
        // string, e.g. "12", or Integer.valueOf throws.
        reminder.setAlertTime(result[0]);
        reminder.setType(0);
        reminder.setProfileId(profileId);
        reminder.setMedicineName(result[1]);
        reminder.setId(Integer.valueOf(result[2]));
        reminder.setDosage(result[3]);
        return reminder;
    }

    @Override
    public Reminder mapRow(String[] strings, String[] stringArray) {
        return toReminder(strings, stringArray);
    }
}
