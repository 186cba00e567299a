package com.zensalio.diabetes.widget;

import android.view.View;

import com.zensalio.diabetes.R;

/**
 * The alarm time picker inside a timePicker layout: an AM/PM wheel, an hour wheel (12, 1 .. 11)
 * and a minute wheel. getTime gives the time as "hh:mma" in English, e.g. "07:30PM".
 */
public class DatePickerWheelMain {

	/** First year of the year wheel. */
	static int START_YEAR = 1990;

	private static final String[] AM_PM = { "AM", "PM" };

	private static final String[] HOURS = { "12", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11" };

	/** The date wheels; the time picker of the alarm screen has none of them. */
	DatePickerWheelView yearWheel;
	DatePickerWheelView monthWheel;
	DatePickerWheelView dayWheel;

	private DatePickerWheelView amPmWheel;
	private DatePickerWheelView hourWheel;
	private DatePickerWheelView minuteWheel;

	private View view;

	/** Screen height in pixels; the wheel text is 4% of it. */
	public int screenheight;

	/**
	 * view holds the wheels; hasTime is true for the time picker, the only one the app shows.
	 */
	public DatePickerWheelMain(View view, boolean hasTime) {
		this.view = view;
	}

	/**
	 * amPm is Calendar.AM_PM, hour is Calendar.HOUR (0 .. 11), minute 0 .. 59.
	 */
	public void initTimePicker(int amPm, int hour, int minute) {
		amPmWheel = (DatePickerWheelView) view.findViewById(R.id.txt_ampm);
		amPmWheel.setAdapter(new ObjectArrayWheelAdapter<String>(AM_PM, 2));
		amPmWheel.setCurrentItem(amPm);

		hourWheel = (DatePickerWheelView) view.findViewById(R.id.hour);
		hourWheel.setAdapter(new ObjectArrayWheelAdapter<String>(HOURS, 2));
		hourWheel.isCyclic = true;
		hourWheel.setCurrentItem(hour);

		minuteWheel = (DatePickerWheelView) view.findViewById(R.id.min);
		minuteWheel.setAdapter(new IntRangeAdapter(0, 59, "%02d"));
		minuteWheel.isCyclic = true;
		minuteWheel.setCurrentItem(minute);

		int textSize = screenheight / 100 * 4;
		if (textSize > 0) {
			amPmWheel.textSize = textSize;
			hourWheel.textSize = textSize;
			minuteWheel.textSize = textSize;
		}
	}

	public String getTime() {
		return hourWheel.adapter.getItem(hourWheel.getCurrentItem()) + ":"
				+ minuteWheel.adapter.getItem(minuteWheel.getCurrentItem())
				+ AM_PM[amPmWheel.getCurrentItem()];
	}
}
