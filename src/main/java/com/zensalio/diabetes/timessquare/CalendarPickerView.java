/*
 * For each month from the minimum's to the one before the maximum, builds a MonthDescriptor in
 * cells and its weeks of MonthCellDescriptor in cellRows at the same index. The adapter is
 * refreshed after each change. Selections go through doSelectDate, which keeps selectedCells and
 * selectedCals to one entry each. All date math runs in timeZone, with times cut to midnight.
 */
package com.zensalio.diabetes.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.zensalio.diabetes.activity.profile.calendar.IconRefresher;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * A scrolling list of months from which one day between a minimum (included) and a maximum
 * (excluded) date can be picked. Set it up with init(min, max), then select dates through the
 * returned DateSelector.
 */
public class CalendarPickerView extends ListView {
  public enum SelectionMode { SINGLE }

  final MonthAdapter adapter;
  /**
   * cells and cellRows run in parallel: entry i of each describes the same month.
   */
  final List<MonthDescriptor> cells = new ArrayList<MonthDescriptor>();
  final List<List<List<MonthCellDescriptor>>> cellRows = new ArrayList<List<List<MonthCellDescriptor>>>();
  final Collection<Calendar> selectedCals = new ArrayList<Calendar>();
  final List<MonthCellDescriptor> selectedCells = new ArrayList<MonthCellDescriptor>();
  final MonthCellListener listener = new CellSelectionListener(this);
  SelectionMode selectionMode = SelectionMode.SINGLE;
  TimeZone timeZone = TimeZone.getDefault();
  Calendar today;
  Calendar minCal;
  Calendar maxCal;
  DateFormat weekdayNameFormat = new SimpleDateFormat("EEE");
  DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
  private final DateFormat monthNameFormat = new SimpleDateFormat("MMMM yyyy");
  IconRefresher iconProvider;
  InvalidDateListener invalidDateListener = new ToastInvalidDateListener(this);
  DateSelectedListener dateListener;
  DateFilter dateFilter;

  public CalendarPickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    adapter = new MonthAdapter(this);
    setDivider(null);
    setDividerHeight(0);
  }

  /**
   * Shows the months from minDate's to the one before maxDate and clears any selection.
   */
  public DateSelector init(Date minDate, Date maxDate) {
    today = Calendar.getInstance(timeZone);
    minCal = midnight(minDate);
    maxCal = midnight(maxDate);
    // The selection is cleared before the weeks are built, so every new cell starts unselected.
    selectedCals.clear();
    selectedCells.clear();
    cells.clear();
    cellRows.clear();
    Calendar month = midnight(minDate);
    month.set(Calendar.DAY_OF_MONTH, 1);
    Calendar last = midnight(maxDate);
    // One millisecond before the maximum's midnight is the last pickable instant, which makes the
    // maximum exclusive. With min Jan 15 and max Mar 1 the months are Jan and Feb, and max Mar 2
    // adds Mar.
    last.add(Calendar.MILLISECOND, -1);
    // Advances month by month while month's (year, month) is not after last's, so a maximum
    // earlier than the minimum's month gives no months.
    while (month.get(Calendar.YEAR) < last.get(Calendar.YEAR)
        || (month.get(Calendar.YEAR) == last.get(Calendar.YEAR) && month.get(Calendar.MONTH) <= last.get(Calendar.MONTH))) {
      MonthDescriptor descriptor = new MonthDescriptor(month.get(Calendar.MONTH), month.get(Calendar.YEAR),
          month.getTime(), monthNameFormat.format(month.getTime()));
      cells.add(descriptor);
      cellRows.add(getMonthCells(descriptor, month));
      month.add(Calendar.MONTH, 1);
    }
    // The adapter is attached once; later init calls only refresh it.
    if (getAdapter() == null) {
      setAdapter(adapter);
    }
    adapter.notifyDataSetChanged();
    return new DateSelector(this);
  }

  private Calendar midnight(Date date) {
    Calendar cal = Calendar.getInstance(timeZone);
    cal.setTime(date);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    return cal;
  }

  /**
   * Compares year and day of year and ignores the time, so two instants on the same calendar day
   * match.
   */
  private static boolean sameDate(Calendar a, Calendar b) {
    return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
  }

  /** Whole weeks covering the month, each starting on the locale's first day of the week. */
  List<List<MonthCellDescriptor>> getMonthCells(MonthDescriptor month, Calendar startCal) {
    Calendar cal = (Calendar) startCal.clone();
    cal.set(Calendar.DAY_OF_MONTH, 1);
    // offset ends in -6..0, the steps back to the week's first day. With Sunday first (1) and a
    // Wednesday 1st (4) it is -3; with Monday first (2) and a Sunday 1st (1) it is 1, which
    // becomes -6.
    int offset = cal.getFirstDayOfWeek() - cal.get(Calendar.DAY_OF_WEEK);
    if (offset > 0) {
      offset -= 7;
    }
    cal.add(Calendar.DATE, offset);
    List<List<MonthCellDescriptor>> weeks = new ArrayList<List<MonthCellDescriptor>>();
    // Adds whole weeks until a week ends past the month or six weeks exist; a 28-day February that
    // starts on the first weekday fills exactly four.
    do {
      List<MonthCellDescriptor> week = new ArrayList<MonthCellDescriptor>();
      for (int day = 0; day < 7; day++) {
        Date date = cal.getTime();
        boolean currentMonth = cal.get(Calendar.MONTH) == month.getMonth();
        boolean selected = false;
        for (Calendar selectedCal : selectedCals) {
          selected |= currentMonth && sameDate(selectedCal, cal);
        }
        // Only days of the month itself that lie in [minCal, maxCal) and pass dateFilter can be
        // picked; padding days from neighbouring months never can.
        boolean selectable = currentMonth && isWithinRange(date, minCal, maxCal) && isSelectableDate(date);
        week.add(new MonthCellDescriptor(date, currentMonth, selectable, selected, sameDate(cal, today),
            cal.get(Calendar.DAY_OF_MONTH), MonthCellDescriptor.RangeState.NONE));
        cal.add(Calendar.DATE, 1);
      }
      weeks.add(week);
    } while (cal.get(Calendar.MONTH) == month.getMonth() && weeks.size() < 6);
    return weeks;
  }

  static boolean isWithinRange(Date date, Calendar minCal, Calendar maxCal) {
    // The minimum is included and the maximum excluded. The cell dates come from a midnight start,
    // so comparing them with the midnight bounds compares whole days.
    return !date.before(minCal.getTime()) && date.before(maxCal.getTime());
  }

  static boolean monthOnSameYear(Calendar cal, MonthDescriptor month) {
    return cal.get(Calendar.MONTH) == month.getMonth() && cal.get(Calendar.YEAR) == month.getYear();
  }

  boolean isSelectableDate(Date date) {
    return dateFilter == null || dateFilter.isDateSelectable(date);
  }

  /** Makes the cell the only selected day. */
  boolean doSelectDate(Date date, MonthCellDescriptor cell) {
    for (MonthCellDescriptor selectedCell : selectedCells) {
      selectedCell.setSelected(false);
    }
    selectedCells.clear();
    selectedCals.clear();
    cell.setSelected(true);
    selectedCells.add(cell);
    Calendar cal = Calendar.getInstance(timeZone);
    cal.setTime(date);
    selectedCals.add(cal);
    refreshViews();
    return true;
  }

  /** Selects the shown cell of a date in range; other dates are left alone. */
  void addSelectedDate(Date date) {
    Calendar cal = Calendar.getInstance(timeZone);
    cal.setTime(date);
    for (List<List<MonthCellDescriptor>> month : cellRows) {
      for (List<MonthCellDescriptor> week : month) {
        for (MonthCellDescriptor cell : week) {
          Calendar cellCal = Calendar.getInstance(timeZone);
          cellCal.setTime(cell.getDate());
          // Padding cells repeat the dates of neighbouring months, so isCurrentMonth keeps the
          // match to the month the date belongs to. A date outside the range, or not shown,
          // selects nothing.
          if (cell.isCurrentMonth() && sameDate(cellCal, cal) && isWithinRange(cell.getDate(), minCal, maxCal)) {
            // The caller's date, time included, goes into selectedCals; sameDate ignores that
            // time.
            doSelectDate(date, cell);
            return;
          }
        }
      }
    }
  }

  void scrollToMonth(int index) {
    // post defers the scroll to the view's message queue, so it runs after the current call
    // returns.
    post(new ScrollToPositionRunnable(this, index));
  }

  void refreshViews() {
    adapter.notifyDataSetChanged();
  }

  public void setOnDateSelectedListener(DateSelectedListener listener) {
    dateListener = listener;
  }

  public void setIconProvider(IconRefresher provider) {
    iconProvider = provider;
  }
}
