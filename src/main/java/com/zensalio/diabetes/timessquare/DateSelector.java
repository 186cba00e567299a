/*
 * Adds dates to a calendar picker view's selection, then scrolls the view to a relevant month and
 * refreshes it. The view's month list is scanned in order for the first month holding any selected
 * date, including earlier selections, with the first month matching today as the fallback.
 */
package com.zensalio.diabetes.timessquare;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

public class DateSelector {
  final CalendarPickerView view;
  public DateSelector(CalendarPickerView view) {
    this.view = view;
  }

  /**
   * SINGLE mode accepts at most one date, and a larger collection throws before anything is added.
   * Returns this so calls can be chained.
   */
  public DateSelector selectDates(Collection<Date> dates) {
    // Validation.
    if (view.selectionMode == CalendarPickerView.SelectionMode.SINGLE && dates.size() > 1) {
      throw new IllegalArgumentException(
          "SINGLE mode can't be used with multiple selectedDates"
      );
    }

    if (dates != null) {

      for (Date date : dates) {
        view.addSelectedDate(date);
      }
    }

    Calendar today = Calendar.getInstance(view.timeZone);
    Integer monthIndexForSelectedDate = null;
    Integer monthIndexForToday = null;
    // Example: with months January to June shown, a selection in March and today in May give index
    // 2. With no selection in that span the index is 4. With neither match there is no scroll, but
    // the refresh still runs.
    for (int c = 0; c < view.cells.size(); c++) {
      MonthDescriptor month = view.cells.get(c);
      if (monthIndexForSelectedDate == null) {
        for (Calendar selectedCal : view.selectedCals) {
          if (CalendarPickerView.monthOnSameYear(selectedCal, month)) {
            monthIndexForSelectedDate = c;
            break;
          }
        }

        if (monthIndexForSelectedDate == null  && monthIndexForToday == null && CalendarPickerView.monthOnSameYear(today, month)) {
          monthIndexForToday = c;
        }
      }
    }


    // Scroll to the first month holding a selected date, else to the current month.
    if (monthIndexForSelectedDate != null) {
      view.scrollToMonth(monthIndexForSelectedDate);
    } else if (monthIndexForToday != null) {
      view.scrollToMonth(monthIndexForToday);
    }
    view.refreshViews();
    return this;
  }

  public DateSelector selectDate(Date date) {
    return selectDates(Arrays.asList(date));
  }
}
