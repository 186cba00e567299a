package com.zensalio.diabetes.widget;

import java.util.List;

/**
 * Fires when the month wheel of DatePickerWheelMain changes. It sizes the new month from two lists
 * of month numbers held as strings, treating any month in neither list as February with the
 * Gregorian leap rule applied to the year wheel's year. It then gives the day wheel a 1-to-length
 * adapter and pulls the day back if it now lies past the end.
 */
class MonthDayAdjuster implements OnWheelChangeListener {
	final DatePickerWheelMain picker;
	final List thirtyOneDayMonths;
	final List thirtyDayMonths;

	MonthDayAdjuster(DatePickerWheelMain picker,
			List thirtyOneDayMonths, List thirtyDayMonths) {
		this.picker = picker;
		this.thirtyOneDayMonths = thirtyOneDayMonths;
		this.thirtyDayMonths = thirtyDayMonths;
	}

	@Override
	public void onWheelChanged(DatePickerWheelView wheel, int oldValue, int newValue) {
		int maxNum = 31;
		// The index is zero-based but the lists are searched with the one-based month as a string,
		// so index 3 is looked up as "4".
		if (thirtyOneDayMonths.contains(String.valueOf(newValue + 1))) {
			maxNum = 31;
		} else if (thirtyDayMonths.contains(String.valueOf(newValue + 1))) {
			maxNum = 30;
		} else {
			// A year is leap when divisible by 4 but not by 100, or when divisible by 400: 2024
			// and 2000 are leap, and 1900 is not.
			if (((picker.yearWheel.getCurrentItem() + DatePickerWheelMain.START_YEAR) % 4 == 0 && (picker.yearWheel
					.getCurrentItem() + DatePickerWheelMain.START_YEAR) % 100 != 0)
					|| (picker.yearWheel.getCurrentItem() + DatePickerWheelMain.START_YEAR) % 400 == 0) {
				maxNum = 29;
			} else {
				maxNum = 28;
			}
		}

		picker.dayWheel.setAdapter(new IntRangeAdapter(1, maxNum));
		// Moves a day beyond the new end onto the last day, for example the 31st to the 30th.
		if (picker.dayWheel.getCurrentItem() > maxNum - 1) {
			picker.dayWheel.setCurrentItem(maxNum - 1, true);
		}
	}
}
