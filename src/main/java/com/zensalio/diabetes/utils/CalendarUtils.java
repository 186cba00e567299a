package com.zensalio.diabetes.utils;

import android.content.Context;

import com.zensalio.diabetes.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Calendar helpers: day start, month length and the display forms of a date.
 */
public class CalendarUtils {

    public static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** month counts from 1. */
    public static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** A date as yyyy/MM/dd, the birthday form of the pen service. */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy/MM/dd").format(date);
    }

    /** A time in milliseconds as a date in the device's date format. */
    public static String formatDate(Context context, long timeMs) {
        return android.text.format.DateFormat.getDateFormat(context).format(new Date(timeMs));
    }

    /** "Today", "Yesterday", or else the date as formatDate(Context, long) gives it. */
    public static String relativeDateLabel(Context context, long timeMs) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timeMs);
        clearTime(day);
        Calendar today = Calendar.getInstance();
        clearTime(today);
        if (day.getTimeInMillis() == today.getTimeInMillis()) {
            return context.getString(R.string.date_today);
        }
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (day.getTimeInMillis() == today.getTimeInMillis()) {
            return context.getString(R.string.date_yesterday);
        }
        return formatDate(context, timeMs);
    }
}
