/*
 * Shows a monthly blood glucose report in two WebViews: a report page and a month-picker page. The
 * report page loads first, and its MonthlyPageClient sets the language and then calls setCalendar
 * to load the picker. The picker's MonthlyReportClient passes it the host's date range and the
 * current year and month. The picker then calls setMonth through the "js" bridge, and drawTable
 * turns that into a millisecond range that MonthlyReportRunnable renders in the report page. The
 * host must implement DateRangeProvider.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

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

public class BloodGlucoseMonthlyFragment extends Fragment {
	public long startTime, endTime;
	public String language;
	DateRangeProvider dataSource;
	WebView reportView, calendarView;
	private Calendar calendar = Calendar.getInstance();
	int year, month;
	/**
	 * Filled by MonthlyReportRunnable with the last report call plus the language; it is empty
	 * until a month is drawn.
	 */
	public String shareContent = "";

	private void setRange(long start, long end) {
		startTime = start;
		endTime = end;
	}

	public static BloodGlucoseMonthlyFragment newInstance() {
		BloodGlucoseMonthlyFragment fragment = new BloodGlucoseMonthlyFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The range runs from day 1 of year/month to day 1 of the next month. Month 11 is December,
	 * because Calendar months start at 0, so Calendar.add rolls it into January of the following
	 * year.
	 */
	public void drawTable() {
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DATE, 1);
		final long start = calendar.getTimeInMillis();
		calendar.add(Calendar.MONTH, 1);
		final long end = calendar.getTimeInMillis();
		setRange(start, end);
		// setMonth arrives on the JavaScript bridge thread rather than the UI thread, so the
		// WebView call is posted to the UI thread.
		getActivity()
				.runOnUiThread(new MonthlyReportRunnable(this, start, end));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dataSource = (DateRangeProvider) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.blood_glucose_monthly, container,
				false);
		// drawTable sets only year, month and date, so the time fields cleared here carry into
		// every range.
		CalendarUtils.clearTime(calendar);
		language = Locale.getDefault().getLanguage();
		reportView = (WebView) view.findViewById(R.id.reportWebView);
		reportView.getSettings().setJavaScriptEnabled(true);
		reportView.loadUrl("file:///android_asset/html/Report/ReportBloodGlucose.html");
		reportView.setWebViewClient(new MonthlyPageClient(this));
		calendarView = (WebView) view.findViewById(R.id.calendarWebView);
		calendarView.getSettings().setJavaScriptEnabled(true);
		// Exposes this fragment to the picker page as window.js; only the @JavascriptInterface
		// method setMonth can be called from it.
		calendarView.addJavascriptInterface(this, "js");
		calendarView.setWebViewClient(new MonthlyReportClient(this));
		return view;
	}

	public void setCalendar() {
		calendarView.loadUrl("file:///android_asset/html/Report/Monthly.html");
	}

	@JavascriptInterface
	public void setMonth(int y, int m) {
		year = y;
		month = m;
		drawTable();
	}
}
