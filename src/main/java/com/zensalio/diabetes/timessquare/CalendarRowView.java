/*
 * Gives each of seven children an equal column, placing child i in column i at the height of the
 * tallest child, and forwards clicks on day cells to a single MonthCellListener.
 */
package com.zensalio.diabetes.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a month: seven equal columns (weekday names or day cells). A click on a day cell
 * reports that cell's descriptor to the listener.
 */
public class CalendarRowView extends ViewGroup implements View.OnClickListener {
  private MonthCellListener listener;

  public CalendarRowView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public void addView(View child, int index, ViewGroup.LayoutParams params) {
    // Every addView overload of ViewGroup ends in this one, so each day cell gets the click
    // handler however it is added, while weekday header views get none.
    if (child instanceof CalendarCellView) {
      child.setOnClickListener(this);
    }
    super.addView(child, index, params);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    // The integer division matches CalendarGridView's grid lines: a 700 px row gives 100 px cells.
    int cellSpec = MeasureSpec.makeMeasureSpec(width / 7, MeasureSpec.EXACTLY);
    int height = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      child.measure(cellSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      height = Math.max(height, child.getMeasuredHeight());
    }
    setMeasuredDimension(width, height);
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int cellWidth = (right - left) / 7;
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).layout(i * cellWidth, 0, (i + 1) * cellWidth, bottom - top);
    }
  }

  public void setListener(MonthCellListener listener) {
    this.listener = listener;
  }

  @Override public void onClick(View v) {
    if (listener != null) {
      // Relies on each cell's tag being its MonthCellDescriptor, set by the code that binds the
      // row. Clicks that arrive while no listener is set are dropped.
      listener.onCellClicked((MonthCellDescriptor) v.getTag());
    }
  }
}
