/*
 * Stacks its visible rows top to bottom at full width and sizes itself to their summed heights. It
 * then draws light grey lines over them once the children have drawn.
 */
package com.zensalio.diabetes.timessquare;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The rows of a month stacked vertically: child 0 is the weekday header, children 1 to 6 the
 * weeks (the unused ones GONE). Grid lines are drawn between the day cells.
 */
public class CalendarGridView extends ViewGroup {
  private final Paint dividerPaint = new Paint();
  private int numRows;

  public CalendarGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
    dividerPaint.setColor(Color.LTGRAY);
    setWillNotDraw(false);
  }

  public void setNumRows(int numRows) {
    // Requests a layout only when the count actually changes, so rebinding a month with the same
    // number of weeks costs no relayout.
    if (this.numRows != numRows) {
      this.numRows = numRows;
      requestLayout();
    }
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int rowSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    int height = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View row = getChildAt(i);
      if (row.getVisibility() != GONE) {
        // Each row picks its own height, and the grid's height is their sum: a 40 px header plus
        // five 60 px weeks gives 340.
        row.measure(rowSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        height += row.getMeasuredHeight();
      }
    }
    setMeasuredDimension(width, height);
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int y = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View row = getChildAt(i);
      if (row.getVisibility() != GONE) {
        row.layout(0, y, right - left, y + row.getMeasuredHeight());
        y += row.getMeasuredHeight();
      }
    }
  }

  @Override protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    if (getChildCount() < 2) {
      return;
    }
    int gridTop = getChildAt(1).getTop();
    for (int i = 1; i < getChildCount(); i++) {
      View row = getChildAt(i);
      if (row.getVisibility() != GONE) {
        // Draws a line at the top of each visible row from child 1 on, which also separates the
        // header from the first week. Vertical lines start at gridTop, so the header gets none.
        canvas.drawLine(0, row.getTop(), getWidth(), row.getTop(), dividerPaint);
      }
    }
    // Uses the same width / 7 as CalendarRowView, so the lines fall on cell edges: a 703 px width
    // gives 100 px cells, lines at 100 to 600 and 3 px left over at the right.
    int cellWidth = getWidth() / 7;
    for (int c = 1; c < 7; c++) {
      canvas.drawLine(c * cellWidth, gridTop, c * cellWidth, getHeight(), dividerPaint);
    }
  }
}
