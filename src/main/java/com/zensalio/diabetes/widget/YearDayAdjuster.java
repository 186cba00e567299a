/*
 * Fires when the year wheel of DatePickerWheelMain changes. It sizes the month shown on the month
 * wheel from the two month lists, treating any month in neither list as February with the
 * Gregorian leap rule applied to the new year. It then gives the day wheel a 1-to-length adapter
 * and pulls the day back if it now lies past the end.
 */
package com.zensalio.diabetes.widget;

import java.util.List;

class YearDayAdjuster implements OnWheelChangeListener {
	final DatePickerWheelMain picker;
	final List thirtyOneDayMonths;
	final List thirtyDayMonths;

	YearDayAdjuster(DatePickerWheelMain picker, List thirtyOneDayMonths,
			List thirtyDayMonths) {
		this.picker = picker;
		this.thirtyOneDayMonths = thirtyOneDayMonths;
		this.thirtyDayMonths = thirtyDayMonths;
	}

	@Override
	public void onWheelChanged(DatePickerWheelView wheel, int oldValue, int newValue) {
		// The new index counts from START_YEAR, so index 10 is START_YEAR + 10.
		int n_year = DatePickerWheelMain.START_YEAR + newValue;
		int maxNum = 31;
		if (thirtyOneDayMonths.contains(String.valueOf(picker.monthWheel.getCurrentItem() + 1))) {
			maxNum = 31;
		} else if (thirtyDayMonths.contains(String.valueOf(picker.monthWheel.getCurrentItem() + 1))) {
			maxNum = 30;
		} else {
			if ((n_year % 4 == 0 && n_year % 100 != 0) || (n_year % 400 == 0)) {
				maxNum = 29;
			} else {
				maxNum = 28;
			}
		}
		picker.dayWheel.setAdapter(new IntRangeAdapter(1, maxNum));
		// Going from 2024 to 2023 in February cuts the length from 29 to 28, so day index 28 moves
		// to 27.
		if (picker.dayWheel.getCurrentItem() > maxNum - 1) {
			picker.dayWheel.setCurrentItem(maxNum - 1, true);
		}
	}
}
