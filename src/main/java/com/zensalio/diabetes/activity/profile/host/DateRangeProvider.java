/*
 * Supplies a Range, start and end calendars, and text for a start-to-end span given as long
 * values.
 */
package com.zensalio.diabetes.activity.profile.host;

import com.zensalio.diabetes.model.Range;

import java.util.Calendar;

public interface DateRangeProvider {
    Range getRange();
    Calendar getStartDate();
    Calendar getEndDate();
    String formatRange(long startDate, long endDate);
}
