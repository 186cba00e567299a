package com.zensalio.diabetes.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

import com.zensalio.diabetes.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Dates of the horizontal day strips: two years of days centred on today (today at index 365),
 * one strip cell per seventh of the screen width.
 */
public class DateHelper {

    public static List<Date> lastTwoYearDates() {
        List<Date> dates = new ArrayList<Date>();
        Date today = new Date();
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < 2 * 365; i++) {
            cal.setTime(today);
            cal.add(Calendar.DAY_OF_YEAR, i - 365);
            CalendarUtils.clearTime(cal);
            dates.add(cal.getTime());
        }
        return dates;
    }

    /** The index of the entry on the same calendar day as date, or 0 when there is none. */
    public static int indexOfDate(List<Date> dates, Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String day = formatter.format(date);
        for (int i = 0; i < dates.size(); i++) {
            if (day.equals(formatter.format(dates.get(i)))) {
                return i;
            }
        }
        return 0;
    }

    public static float screenWidthUnit(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x / 7;
    }

    /** Sets the AM/PM texts of format to the app's time_am and time_pm strings. */
    public static void setAmPmLabels(Context context, SimpleDateFormat format) {
        DateFormatSymbols symbols = format.getDateFormatSymbols();
        symbols.setAmPmStrings(new String[] {context.getString(R.string.time_am), context.getString(R.string.time_pm)});
        format.setDateFormatSymbols(symbols);
    }

    /** Age in whole years on today's date. */
    public static int yearsSince(long birthdayMs) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthdayMs);
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            years--;
        }
        return years;
    }
}
