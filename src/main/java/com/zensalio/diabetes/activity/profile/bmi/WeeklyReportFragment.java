/*
 * Draws a weekly BMI chart in one WebView, steered by a week calendar page in a second. The chart
 * page loads first; when it finishes, its listener loads the calendar page, which then receives
 * the host's date range and the current year, month and week. The calendar page calls setWeek
 * through the js interface, which stores these and runs drawChart to send a seven-day range to the
 * chart on the UI thread.
 */
package com.zensalio.diabetes.activity.profile.bmi;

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

public class WeeklyReportFragment extends Fragment {

    DateRangeProvider reportCallback;
    private Calendar calendar = Calendar.getInstance();
    WebView calendarWebView, chartWebView;
    private String language;
    int year, month, week;

    public WeeklyReportFragment() {
        super();
    }

    public static WeeklyReportFragment newInstance() {
        WeeklyReportFragment fragment = new WeeklyReportFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void drawChart() {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        // week is used as the day of the month the range starts on, not as a week number: month 0
        // with week 29 starts on January 29, and the seven-day step ends in February.
        calendar.set(Calendar.DAY_OF_MONTH, week);
        long startMillis = calendar.getTimeInMillis();

        // The range end is exclusive: a week starting on a Monday ends at the following Monday's
        // midnight, whatever the locale's first day of the week.
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        long endMillis = calendar.getTimeInMillis();
        // setWeek runs on a WebView background thread, so the chart update is posted to the UI
        // thread.
        getActivity().runOnUiThread(new ChartReportRunnable(this, startMillis, endMillis));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement DateRangeProvider, or this cast throws ClassCastException.
        reportCallback = (DateRangeProvider) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        language = Locale.getDefault().getLanguage();

        View view = inflater.inflate(R.layout.fragment_report_chart_weekly, container, false);
        // drawChart sets only year, month and day, so the time fields left by this call carry into
        // every range.
        CalendarUtils.clearTime(calendar);

        chartWebView = (WebView) view.findViewById(R.id.chartWebView);
        chartWebView.getSettings().setJavaScriptEnabled(true);
        chartWebView.loadUrl("file:///android_asset/html/Report/ReportBMIWeekly.html");
        chartWebView.setWebViewClient(new WeeklyReportChartPageListener(this));

        calendarWebView = (WebView) view.findViewById(R.id.weeklyCalWebView);
        calendarWebView.getSettings().setJavaScriptEnabled(true);
        // Only @JavascriptInterface methods, here setWeek, can be called by the page through js.
        calendarWebView.addJavascriptInterface(this, "js");
        calendarWebView.setWebViewClient(new WeeklyReportCalendarPageListener(this));

        return view;
    }

    public void setCalendar() {
        calendarWebView.loadUrl("file:///android_asset/html/Report/Weekly.html");
    }

    @JavascriptInterface
    public void setWeek(int year, int month, int week) {
        this.year = year;
        this.month = month;
        this.week = week;
        drawChart();
    }
}
