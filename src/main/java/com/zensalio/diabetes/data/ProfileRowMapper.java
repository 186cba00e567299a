/*
 * Turns one raw query row of strings into a Profile by position. The query must select id,
 * birthday, sex, height, weight, strength, recipe and name in that order. The guid and server id
 * are left unset.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.Profile;
import com.j256.ormlite.dao.RawRowMapper;

class ProfileRowMapper implements RawRowMapper {
    final DiabetesRepository manager;

    ProfileRowMapper(DiabetesRepository manager) {
        this.manager = manager;
    }

    public Profile mapProfile(String[] columnNames, String[] resultColumns) {
        Profile profile = new Profile();

        profile.setId(Integer.valueOf(resultColumns[0]));
        profile.setBirthday(Long.valueOf(resultColumns[1]));
        profile.setSex(Integer.valueOf(resultColumns[2]));
        // Height and weight are parsed as whole numbers; a cell such as "70.5" throws
        // NumberFormatException.
        profile.setHeight(Integer.valueOf(resultColumns[3]));
        profile.setWeight(Integer.valueOf(resultColumns[4]));
        profile.setStrength(Integer.valueOf(resultColumns[5]));
        profile.setRecipe(Integer.valueOf(resultColumns[6]));
        profile.setName(resultColumns[7]);

        return profile;
    }

    @Override
    public Object mapRow(String[] columnNames, String[] resultColumns) {
        return mapProfile(columnNames, resultColumns);
    }
}
