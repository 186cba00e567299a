/*
 * Turns one raw query row of strings into a TreatmentResult by position. Cells 2, 3 and 4 give the
 * medicine, position and dosage. Cells 0 and 1, joined with a space, are parsed into the date in
 * milliseconds. A row whose date text does not match the pattern still yields a result, with the
 * date left unset.
 */
package com.zensalio.diabetes.data;

import com.zensalio.diabetes.model.middle.TreatmentResult;
import com.j256.ormlite.dao.RawRowMapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

class TreatmentResultRowMapper implements RawRowMapper {
    final DiabetesRepository manager;

    TreatmentResultRowMapper(DiabetesRepository manager) {
        this.manager = manager;
    }

    public TreatmentResult mapTreatmentResult(String[] columnNames, String[] resultColumns) {
        // Expects the day as yyyy-MM-dd and a 12-hour time with an AM/PM marker, such as
        // "08:30PM". Locale.ENGLISH makes the marker parse whatever the device language is.
        SimpleDateFormat originSdf = new SimpleDateFormat("yyyy-MM-dd hh:mma",Locale.ENGLISH);
        TreatmentResult treatmentResult = new TreatmentResult();

        treatmentResult.setMedicine(resultColumns[2]);
        // The position cell must be a whole number, or NumberFormatException escapes mapRow.
        treatmentResult.setPosition(Integer.valueOf(resultColumns[3]));
        treatmentResult.setDosage(resultColumns[4]);

        try {
			treatmentResult.setDate(originSdf.parse(resultColumns[0] + " " + resultColumns[1]).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}

        return treatmentResult;
    }

    @Override
    public Object mapRow(String[] columnNames, String[] resultColumns) {
        return mapTreatmentResult(columnNames, resultColumns);
    }
}
