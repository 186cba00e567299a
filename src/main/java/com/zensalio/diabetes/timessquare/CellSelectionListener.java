/*
 * Routes a tapped month cell either to the invalid-date callback or to date selection, using the
 * view's min/max range and its own selectable-date check.
 */
package com.zensalio.diabetes.timessquare;

import java.util.Date;

/** Implements {@link MonthCellListener}. */
/*package*/ class CellSelectionListener implements MonthCellListener {
  final CalendarPickerView view;

  CellSelectionListener(CalendarPickerView view) {
    this.view = view;
  }

  @Override public void onCellClicked(MonthCellDescriptor cell) {
    Date clickedDate = cell.getDate();
    // A date outside the range or rejected by isSelectableDate goes to the invalid-date listener;
    // otherwise the date listener hears of it only when doSelectDate returns true. Either listener
    // may be null and is then skipped.
    if (!CalendarPickerView.isWithinRange(clickedDate, view.minCal, view.maxCal) || !view.isSelectableDate(clickedDate)) {
      if (view.invalidDateListener != null) {
        view.invalidDateListener.onInvalidDate(clickedDate);
      }
    } else if (view.doSelectDate(clickedDate, cell)) {
      if (view.dateListener != null) {
        view.dateListener.onDateSelected(clickedDate);
      }
    }
  }
}
