/*
 * Renders one month as a title over a grid made of a weekday header and up to six week rows.
 * create inflates the layout, whose onFinishInflate binds the title and grid; it then writes the
 * weekday names and stores the cell listener. initialize must follow to bind a month's label and
 * cells. Each cell gets its day number, its state flags and an optional bottom icon that the
 * IconRefresher picks for that date.
 */
package com.zensalio.diabetes.timessquare;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.calendar.IconRefresher;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MonthView extends LinearLayout {
  TextView monthTitle;
  CalendarGridView calendarGrid;
  private MonthCellListener listener;
  private IconRefresher iconProvider;
/**
 * Used for dp-to-pixel conversion and resource lookups when sizing cell icons and padding.
 */
Context context;
  public MonthView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public static MonthView create(ViewGroup parent, LayoutInflater inflater, DateFormat weekdayNameFormat,
      MonthCellListener listener, Calendar today) {
    final MonthView view = (MonthView) inflater.inflate(R.layout.month, parent, false);
    // today is shared with the caller, so its weekday is saved here. It is restored after the
    // header loop walks the calendar through the week starting at the locale's first day.
    final int originalDayOfWeek = today.get(Calendar.DAY_OF_WEEK);
    final int firstDayOfWeek = today.getFirstDayOfWeek();
    // Grid child 0 must be the header row, with one TextView child for each of the seven offsets
    // below.
    final CalendarRowView headerRow = (CalendarRowView) view.calendarGrid.getChildAt(0);
    for (int offset = 0; offset < 7; offset++) {
      today.set(Calendar.DAY_OF_WEEK, firstDayOfWeek + offset);
      final TextView textView = (TextView) headerRow.getChildAt(offset);
      textView.setText(weekdayNameFormat.format(today.getTime()));
    }
    today.set(Calendar.DAY_OF_WEEK, originalDayOfWeek);
    view.listener = listener;
    return view;
  }

  public void initialize(MonthDescriptor month, List<List<MonthCellDescriptor>> cells, IconRefresher refresher) {
	  this.iconProvider = refresher;
    DebugLog.log("Initializing MonthView (%d) for %s", System.identityHashCode(this), month);
    long start = System.currentTimeMillis();

    monthTitle.setText(month.getLabel());

    final int numRows = cells.size();
    calendarGrid.setNumRows(numRows);
    
    // Child 0 of the grid is the weekday header, so week rows start at index 1.
    for (int i = 0; i < 6; i++) {
      CalendarRowView weekRow = (CalendarRowView) calendarGrid.getChildAt(i + 1);
      weekRow.setListener(listener);
      // Rows past the month's week count are set to GONE, so a four- or five-week month takes less
      // height. Lists with more than six weeks show only the first six.
      if (i < numRows) {
        weekRow.setVisibility(VISIBLE);
        List<MonthCellDescriptor> week = cells.get(i);
        for (int c = 0; c < week.size(); c++) {
          MonthCellDescriptor cell = week.get(c);
          
          // Formats the day as year-month-day, in the default locale and time zone, as the key for
          // the icon lookup.
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
          String dateString = sdf.format(cell.getDate());
          
          CalendarCellView cellView = (CalendarCellView) weekRow.getChildAt(c);
          
          // A resource ID of 0 means the day has no icon.
          int iconResID = iconProvider.refreshPopupCalendarIcon(dateString);
          
          
          if(iconResID != 0)
        	{
        		  Drawable img = getResources().getDrawable( iconResID );
        		  // Icon bounds in pixels: top at minus 4dp, right at twice 5.5dp, bottom at 7dp.
        		  // The icon is drawn below the text and the cell's padding is removed.
        		  img.setBounds(0, -AppUtils.dpToPx(context, 4), AppUtils.dpToPx(context, 5.5f)*2, AppUtils.dpToPx(context, 7));
        		  cellView.setPadding(0, 0, 0, 0);
        		  cellView.setCompoundDrawables( null, null, null , img);	  
            	}
        	else
        		{
        	      // Without an icon, an 11dp bottom padding is used and any drawable is cleared.
        	      // This matters because the adapter recycles MonthViews, whose cells still hold
        	      // the previous month's icons.
        	      cellView.setPadding(0, 0, 0, AppUtils.dpToPx(context, 11));
        		  cellView.setCompoundDrawables( null, null, null, null);
        		  
        		}
          cellView.setText(Integer.toString(cell.getValue()));
          cellView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chart_view_label_size));
          // Days from neighbouring months are drawn disabled. Selectability and selection come
          // separately from the descriptor.
          cellView.setEnabled(cell.isCurrentMonth());
          cellView.setSelectable(cell.isSelectable());
          cellView.setSelected(cell.isSelected());
          cellView.setCurrentMonth(cell.isCurrentMonth());
          cellView.setToday(cell.isToday());
          cellView.setRangeState(cell.getRangeState());
          cellView.setTag(cell);
        }
      }
      else {
        weekRow.setVisibility(GONE);
      }
    }

    DebugLog.log("MonthView.init took %d ms", System.currentTimeMillis() - start);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    // These fields are set during inflation, before create reads calendarGrid, so create depends
    // on them.
    monthTitle = (TextView) findViewById(R.id.title);
    calendarGrid = (CalendarGridView) findViewById(R.id.calendar_grid);
  }
}
