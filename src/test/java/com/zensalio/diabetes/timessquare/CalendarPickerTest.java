/*
 * Drives a CalendarPickerView in a Robolectric activity. It limits the picker to a range of days
 * and preselects one day, then finds cells of the first month in the adapter's view by the number
 * they show. Each click is checked against what the listener reports, which cells draw as selected
 * and how many toasts appear.
 */
package com.zensalio.diabetes.timessquare;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarPickerTest {

	/**
	 * Month index 2 is the third month because GregorianCalendar counts months from 0; the result
	 * is that day at midnight, local time.
	 */
	private static Date day(int dayOfMonth) {
		return new GregorianCalendar(2024, 2, dayOfMonth).getTime();
	}

	private static CalendarCellView cell(MonthView month, int dayOfMonth) {
		for (int row = 1; row < 7; row++) {
			CalendarRowView week = (CalendarRowView) month.calendarGrid.getChildAt(row);
			for (int c = 0; c < 7; c++) {
				CalendarCellView cell = (CalendarCellView) week.getChildAt(c);
				// The isCurrentMonth check stops a cell with the same number from a neighbouring
				// month's overflow days from matching.
				if (((MonthCellDescriptor) cell.getTag()).isCurrentMonth() && cell.getText().toString().equals("" + dayOfMonth)) {
					return cell;
				}
			}
		}
		throw new AssertionError("no day " + dayOfMonth);
	}

	@Test
	public void picksADayInRangeAndRefusesOneOutside() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CalendarPickerView picker = new CalendarPickerView(activity, null);
		picker.setIconProvider(date -> 0);
		List<Date> reported = new ArrayList<Date>();
		picker.setOnDateSelectedListener(reported::add);
		picker.init(day(10), day(20)).selectDate(day(12));

		MonthView month = (MonthView) picker.getAdapter().getView(0, null, picker);
		cell(month, 15).performClick();
		assertEquals(List.of(day(15)), reported);
		// The view is built again so its cells show the selection the click made; the earlier view
		// is not read.
		month = (MonthView) picker.getAdapter().getView(0, null, picker);
		assertEquals(true, cell(month, 15).isSelected());
		assertEquals(false, cell(month, 12).isSelected());

		// Day 25 lies after the range and day 20 is the end given to init. Neither is reported, so
		// that end is not selectable, and each refusal shows a toast.
		cell(month, 25).performClick();
		cell(month, 20).performClick();
		assertEquals(1, reported.size());
		assertEquals(false, cell(month, 25).isSelected());
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
