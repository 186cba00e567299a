/*
 * Keeps a day cell's look in step with its flags. Each setter stores one flag and then redraws
 * from all of them, so the setters can be called in any order and give the same final look.
 */
package com.zensalio.diabetes.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.zensalio.diabetes.R;

/**
 * A day of the month. Days of other months are faint, days that cannot be picked grey, today
 * bold, and the selected day white on blue.
 */
public class CalendarCellView extends TextView {
  private boolean isSelectable;
  private boolean isCurrentMonth;
  private boolean isToday;
  private MonthCellDescriptor.RangeState rangeState;

  public CalendarCellView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER);
  }

  public void setSelectable(boolean selectable) {
    isSelectable = selectable;
    updateLook();
  }

  public void setCurrentMonth(boolean currentMonth) {
    isCurrentMonth = currentMonth;
    updateLook();
  }

  public void setToday(boolean today) {
    isToday = today;
    updateLook();
  }

  public void setRangeState(MonthCellDescriptor.RangeState rangeState) {
    this.rangeState = rangeState;
  }

  @Override public void setSelected(boolean selected) {
    super.setSelected(selected);
    updateLook();
  }

  private void updateLook() {
    // Selection wins over every other state: a selected cell is white on dark blue whatever its
    // month or selectability. Otherwise days of other months are light grey, selectable days black
    // and the rest grey, and bold marks today in every case.
    setBackgroundColor(isSelected() ? getResources().getColor(R.color.dark_blue) : Color.TRANSPARENT);
    setTextColor(isSelected() ? Color.WHITE : !isCurrentMonth ? Color.LTGRAY : isSelectable ? Color.BLACK : Color.GRAY);
    setTypeface(null, isToday ? Typeface.BOLD : Typeface.NORMAL);
  }
}
