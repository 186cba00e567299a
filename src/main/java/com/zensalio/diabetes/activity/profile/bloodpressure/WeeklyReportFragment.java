/*
 * Shows a weekly blood pressure chart in one WebView and a week calendar in a second WebView. The
 * chart page loads first, its client then loads the calendar page, and the calendar's client
 * starts that page with the host's date range and the current year, month and day. The calendar
 * page calls setWeek through the "js" bridge. drawChart builds a seven-day range from that day and
 * hands it to WeeklyReportRunnable on the UI thread. The host activity has to implement
 * DateRangeProvider.
 */
package com.zensalio.diabetes.activity.profile.bloodpressure;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.host.DateRangeProvider;
import com.zensalio.diabetes.utils.CalendarUtils;

import java.util.Calendar;
import java.util.Locale;

public class WeeklyReportFragment extends Fragment
{
    private Calendar calendar = Calendar.getInstance();
    private String language;
    /**
     * First day of the chosen week; all three fields stay 0 until JavaScript first calls setWeek,
     * and they are sent unchanged to the calendar page.
     */
    int year;
    int month;
    int day;
    WebView chartView;
    WebView calendarView;
    DateRangeProvider host;

    public static WeeklyReportFragment newInstance()
    {
        WeeklyReportFragment fragment = new WeeklyReportFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Called by the calendar page through the "js" bridge on a WebView background thread;
     * drawChart moves the chart update onto the UI thread.
     */
    @JavascriptInterface
    public void setWeek(int year, int month, int day)
    {
        this.year = year;
        this.month = month;
        this.day = day;

        drawChart();
    }

    /**
     * The start is the exact year, month and day that JavaScript sent, so the calendar page
     * decides which weekday a week begins on.
     */
    public void drawChart()
    {
        this.calendar.set(Calendar.YEAR, this.year);
        this.calendar.set(Calendar.MONTH, this.month);
        this.calendar.set(Calendar.DAY_OF_MONTH, this.day);

        long start = this.calendar.getTimeInMillis();
        // move forward to the end of the selected week: the end is exclusive, so a Monday start
        // ends at the following Monday's midnight, whatever the locale's first day of the week.
        this.calendar.add(Calendar.DAY_OF_MONTH, 7);
        long end = this.calendar.getTimeInMillis();

        getActivity().runOnUiThread(new WeeklyReportRunnable(this, start, end));
    }

    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.host = ((DateRangeProvider)activity);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.language = Locale.getDefault().getLanguage();

        View rootView = inflater.inflate(2130903167, container, false);

        // clearTime runs on the shared calendar once, before any drawChart call sets its date
        // fields.
        CalendarUtils.clearTime(calendar);

        this.chartView = ((WebView)rootView.findViewById(R.id.chartView));
        this.chartView.getSettings().setJavaScriptEnabled(true);
        this.chartView.loadUrl("file:///android_asset/html/Report/ReportBloodPressureWeekly.html");
        this.chartView.setWebViewClient(new WeeklyCalendarWebClient(this));

        this.calendarView = ((WebView)rootView.findViewById(R.id.weeklyCalendarView));
        this.calendarView.getSettings().setJavaScriptEnabled(true);
        // The fragment is exposed as "js" only on calendarView, so only the calendar page can call
        // setWeek.
        this.calendarView.addJavascriptInterface(this, "js");
        this.calendarView.setWebViewClient(new WeeklyReportWebClient(this));

        return rootView;
    }

    public void setCalendar() {
        this.calendarView.loadUrl("file:///android_asset/html/Report/Weekly.html");
    }
}
