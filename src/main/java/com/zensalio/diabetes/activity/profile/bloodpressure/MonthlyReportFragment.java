/*
 * Shows a monthly blood pressure chart in one WebView and a month calendar in a second WebView.
 * Loading is chained: the chart page loads first, then its client loads the calendar page, and the
 * calendar's client starts that page with the host's date range and the current year and month.
 * The calendar page calls setMonth through the "js" bridge. drawChart turns that month into a
 * start/end pair and hands it to MonthlyReportRunnable on the UI thread, which draws the chart.
 * The host activity has to implement DateRangeProvider.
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

public class MonthlyReportFragment extends Fragment
{
    private Calendar calendar = Calendar.getInstance();
    private String language;
    WebView chartView;
    WebView calendarView;
    /**
     * Month shown on the chart; both fields stay 0 until JavaScript first calls setMonth and are
     * passed unchanged to the calendar page.
     */
    int year;
    int month;
    DateRangeProvider host;

    public static MonthlyReportFragment newInstance() {
        MonthlyReportFragment fragment = new MonthlyReportFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Called by the calendar page through the "js" bridge on a WebView background thread, which is
     * why drawChart moves the WebView work onto the UI thread.
     */
    @JavascriptInterface
    public void setMonth(int year, int month) {
        this.year = year;
        this.month = month;
        drawChart();
    }

    /**
     * Reuses the one calendar field: month index 0 gives a start on day 1 of month 0 and an end on
     * day 1 of month 1, because field 2 is Calendar.MONTH. The calendar is left at the end value,
     * which the next call overwrites.
     */
    public void drawChart()
    {
        this.calendar.set(Calendar.YEAR, this.year);
        this.calendar.set(Calendar.MONTH, this.month);
        this.calendar.set(Calendar.DAY_OF_MONTH, 1);
        long start = this.calendar.getTimeInMillis();
        this.calendar.add(2, 1);
        long end = this.calendar.getTimeInMillis();

        getActivity().runOnUiThread(new MonthlyReportRunnable(this, start, end));
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.host = ((DateRangeProvider)activity);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.language = Locale.getDefault().getLanguage();
        View rootView = inflater.inflate(2130903166, container, false);

        // clearTime runs on the calendar once, before any drawChart call builds the range.
        CalendarUtils.clearTime(calendar);

        this.chartView = ((WebView)rootView.findViewById(R.id.chartView));
        this.chartView.getSettings().setJavaScriptEnabled(true);
        this.chartView.loadUrl("file:///android_asset/html/Report/ReportBloodPressureMonthly.html");
        this.chartView.setWebViewClient(new MonthlyCalendarWebClient(this));

        this.calendarView = ((WebView)rootView.findViewById(R.id.monthlyCalendarView));
        this.calendarView.getSettings().setJavaScriptEnabled(true);
        // The fragment is exposed as "js" only on calendarView, so only the calendar page can call
        // setMonth.
        this.calendarView.addJavascriptInterface(this, "js");
        this.calendarView.setWebViewClient(new MonthlyReportWebClient(this));

        return rootView;
    }

    public void setCalendar()
    {
        this.calendarView.loadUrl("file:///android_asset/html/Report/Monthly.html");
    }
}
