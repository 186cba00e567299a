package com.zensalio.diabetes.activity.profile.calendar;

import java.util.Date;

public interface DateSelectCallback {
	/**
	 * Receives the day picked in the popup month calendar.
	 */
	public void calendarSelectDate(Date date);
}
