/*
 * Declares one callback that maps a date string to an int.
 */
package com.zensalio.diabetes.activity.profile.calendar;

public interface IconRefresher {
	int refreshPopupCalendarIcon(String date);
}
