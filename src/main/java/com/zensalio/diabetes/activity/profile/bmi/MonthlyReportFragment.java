/*
 * Draws a monthly BMI chart in one WebView, steered by a month calendar page in a second.
 * onCreateView loads the chart page; when it finishes, its listener loads the calendar page, whose
 * own listener passes it the host's date range and the current year and month. The calendar page
 * calls setMonth through the js interface, which stores the year and month and runs drawChart to
 * send that month's range and the BMI limits to the chart on the UI thread.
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

public class MonthlyReportFragment extends Fragment {

    DateRangeProvider reportCallback;
    int year, month;
    private Calendar calendar = Calendar.getInstance();
    WebView calendarWebView, chartWebView;
    private String language;

    public MonthlyReportFragment() {
        super();
    }

    public static MonthlyReportFragment newInstance() {
        MonthlyReportFragment fragment = new MonthlyReportFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * month is Calendar's zero-based field, and adding one month gives the next month's 1st, so
     * month 11 rolls into January of the next year; the time fields come from onCreateView.
     */
    public void drawChart() {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long startMillis = calendar.getTimeInMillis();

        calendar.add(Calendar.MONTH, 1);
        long endMillis = calendar.getTimeInMillis();
        // setMonth is called on a WebView background thread, so the chart call is posted to the UI
        // thread.
        getActivity().runOnUiThread(new MonthlyReportViewRunnable(this, startMillis, endMillis));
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

        View view = inflater.inflate(R.layout.fragment_report_chart_monthly, container, false);
        // drawChart sets only year, month and day, so the time fields left by this call carry into
        // every range.
        CalendarUtils.clearTime(calendar);

        chartWebView = (WebView) view.findViewById(R.id.chartWebView);
        chartWebView.getSettings().setJavaScriptEnabled(true);
        chartWebView.loadUrl("file:///android_asset/html/Report/ReportBMIMonthly.html");
        chartWebView.setWebViewClient(new MonthlyReportChartPageListener(this));

        calendarWebView = (WebView) view.findViewById(R.id.calWebView);
        calendarWebView.getSettings().setJavaScriptEnabled(true);
        // The calendar page sees this fragment as js; only @JavascriptInterface methods, here
        // setMonth, can be called from it.
        calendarWebView.addJavascriptInterface(this, "js");
        calendarWebView.setWebViewClient(new MonthlyReportCalendarPageListener(this));

        return view;
    }

    public void setCalendar() {
        calendarWebView.loadUrl("file:///android_asset/html/Report/Monthly.html");
    }

    @JavascriptInterface
    public void setMonth(int year, int month) {
        this.year = year;
        this.month = month;
        drawChart();
    }
}
