/*
 * Holds the data of one cell, fixed when CalendarPickerView.getMonthCells builds it, except for
 * the selection flag. doSelectDate flips that flag, so the picker can move the selection without
 * rebuilding the weeks.
 */
package com.zensalio.diabetes.timessquare;

import java.util.Date;

/**
 * One day cell of a month; its value is the day of the month.
 */
public class MonthCellDescriptor {
  public enum RangeState { NONE, FIRST, MIDDLE, LAST }

  private final Date date;
  /**
   * The day of the month, e.g. 15 for the 15th.
   */
  private final int value;
  private final boolean isCurrentMonth;
  private final boolean isSelectable;
  private final boolean isToday;
  private boolean isSelected;
  private final RangeState rangeState;

  MonthCellDescriptor(Date date, boolean currentMonth, boolean selectable, boolean selected,
      boolean today, int value, RangeState rangeState) {
    this.date = date;
    this.isCurrentMonth = currentMonth;
    this.isSelectable = selectable;
    this.isSelected = selected;
    this.isToday = today;
    this.value = value;
    this.rangeState = rangeState;
  }

  public Date getDate() {
    return date;
  }

  public boolean isCurrentMonth() {
    return isCurrentMonth;
  }

  public boolean isSelectable() {
    return isSelectable;
  }

  public boolean isSelected() {
    return isSelected;
  }

  public boolean isToday() {
    return isToday;
  }

  public RangeState getRangeState() {
    return rangeState;
  }

  public int getValue() {
    return value;
  }

  /**
   * Package-private, so only timessquare code can change the selection.
   */
  void setSelected(boolean selected) {
    this.isSelected = selected;
  }
}
