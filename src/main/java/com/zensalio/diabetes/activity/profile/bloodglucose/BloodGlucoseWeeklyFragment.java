/*
 * Shows a weekly blood glucose report in two WebViews: a report page and a week-picker page. The
 * report page's LanguageCalendarClient and the picker page's ReportWebClient handle their page
 * loads. The picker calls setWeek through the "js" bridge, and drawTable turns the picked day into
 * a millisecond range that it stores and hands to ReportLoadTask on the UI thread. The host
 * activity must implement DateRangeProvider, which onAttach casts it to.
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

public class BloodGlucoseWeeklyFragment extends Fragment {
	public long startTime, endTime;
	private String language;
	DateRangeProvider dataSource;
	WebView reportView, calendarView;
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Picked start day, with month counted from 0 as Calendar expects; all three are 0 until
	 * setWeek runs.
	 */
	int year, month, day;
	/**
	 * Public text for sharing; it is empty here and is not written anywhere in this class.
	 */
	public String shareContent = "";

	private void setRange(long start, long end) {
		startTime = start;
		endTime = end;
	}

	public static BloodGlucoseWeeklyFragment newInstance() {
		BloodGlucoseWeeklyFragment fragment = new BloodGlucoseWeeklyFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The range starts at the picked day, with the time fields left cleared from onCreateView, and
	 * ends diff days later.
	 */
	public void drawTable() {

		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DATE, day);

		final long start = calendar.getTimeInMillis();
		// A Monday (2) start gives (8-2)%7+1 = 7, in every locale. A Saturday (7) start gives
		// 1%7+1 = 2.
		final int diff = (8 - calendar
				.get(Calendar.DAY_OF_WEEK)) % 7 + 1;
		// A Sunday (1) start gives 0 + 1 = 1, a single day. In every case the end lands on the
		// following Monday, for example Tuesday (3) plus 5 % 7 + 1 = 6 days.
		calendar.add(Calendar.DAY_OF_MONTH, diff);
		final long end = calendar.getTimeInMillis();
		setRange(start, end);
		// ReportLoadTask gets the same start and end that setRange just stored. Posting to the UI
		// thread is needed because setWeek is called from the JavaScript bridge thread.
		getActivity().runOnUiThread(new ReportLoadTask(this, start, end));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dataSource = (DateRangeProvider) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		language = Locale.getDefault().getLanguage();
		View view = inflater.inflate(R.layout.blood_glucose_weekly, container,
				false);
		// Cleared once here; drawTable changes only year, month and date, so every range starts at
		// the cleared time.
		CalendarUtils.clearTime(calendar);
		reportView = (WebView) view.findViewById(R.id.reportWebView);
		reportView.setDrawingCacheEnabled(true);
		reportView.getSettings().setJavaScriptEnabled(true);
		reportView.loadUrl("file:///android_asset/html/Report/ReportBloodGlucose.html");
		reportView.setWebViewClient(new LanguageCalendarClient(this));
		calendarView = (WebView) view.findViewById(R.id.weeklyCalendarWebView);
		calendarView.getSettings().setJavaScriptEnabled(true);
		// Exposes setWeek to the week-picker page as window.js.
		calendarView.addJavascriptInterface(this, "js");
		calendarView.setWebViewClient(new ReportWebClient(this));
		return view;
	}

	public void setCalendar() {
		calendarView.loadUrl("file:///android_asset/html/Report/Weekly.html");
	}

	@JavascriptInterface
	public void setWeek(int y, int m, int d) {
		year = y;
		month = m;
		day = d;
		drawTable();
	}
}
