/*
 * Builds a TreatmentResult from one raw row: columns 2 to 7 give medicine, position, guid, server
 * id, profile server id and dosage, and columns 0 and 1 give the timestamp.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.middle.TreatmentResult;
import com.j256.ormlite.dao.RawRowMapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

class UnuploadedTreatmentResultRowMapper implements RawRowMapper<TreatmentResult> {
    final DiabetesRepository owner;

    UnuploadedTreatmentResultRowMapper(DiabetesRepository owner) {
        this.owner = owner;
    }

    public TreatmentResult toTreatmentResult(String[] strings, String[] stringArray) {
        // hh with a trailing AM/PM marker means a 12-hour time column such as "07:30PM"; the
        // English locale fixes the marker text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mma", Locale.ENGLISH);
        TreatmentResult result = new TreatmentResult();
        result.setMedicine(stringArray[2]);
        result.setPosition(Integer.valueOf(stringArray[3]));
        result.setGuid(stringArray[4]);
        result.setServerId(stringArray[5]);
        result.setProfileServerId(stringArray[6]);
        result.setDosage(stringArray[7]);
        try {
            // If parsing fails, the trace is printed and the result is returned with no date set.
            result.setDate(dateFormat.parse(stringArray[0] + " " + stringArray[1]).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public TreatmentResult mapRow(String[] strings, String[] strings1) {
        return toTreatmentResult(strings, strings1);
    }
}
