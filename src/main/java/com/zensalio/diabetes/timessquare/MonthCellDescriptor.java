package com.zensalio.diabetes.timessquare;

import java.util.Date;

/**
 * One day cell of a month: a() date, b() in the shown month, c() selectable, d() selected,
 * e() today, f() place in a selected range, g() day of month.
 */
public class MonthCellDescriptor {
  public enum RangeState { NONE, FIRST, MIDDLE, LAST }

  private final Date date;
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

  public Date a() {
    return date;
  }

  public boolean b() {
    return isCurrentMonth;
  }

  public boolean c() {
    return isSelectable;
  }

  public boolean d() {
    return isSelected;
  }

  public boolean e() {
    return isToday;
  }

  public RangeState f() {
    return rangeState;
  }

  public int g() {
    return value;
  }

  void setSelected(boolean selected) {
    this.isSelected = selected;
  }
}
