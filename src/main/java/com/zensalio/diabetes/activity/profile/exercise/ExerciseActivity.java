/*
 * Shows one profile's exercise report as weekly or monthly charts in local HTML pages, plus a list
 * whose items open AddExerciseActivity for editing. The pages call back through the activity,
 * exposed to JavaScript as "js": setWeek and setMonth store the chosen period and call
 * reloadReport. reloadReport turns that period into rangeStart and rangeEnd and hands
 * LoadExercisesTask to the UI thread. weeklyMode decides which page is live, and weekDirty and
 * monthDirty decide whether refreshReports reloads a whole page or only its data.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Exercise;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.utils.DeleteRequest;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.UploadUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ExerciseActivity extends Activity implements OnClickListener,
		AdapterView.OnItemClickListener {

	private Button weeklyButton;
	private Button monthlyButton;
	private boolean weeklyMode = true;
	private boolean isChinese;
	private Profile profile;
	private String language;

	int profileId;

	String[] reportTitles;

	int reportYear;
	int reportMonth;

	/**
	 * Week start chosen by the weekly page; weekMonth goes straight into Calendar.MONTH, so it is
	 * 0-based.
	 */
	int weekYear;
	int weekMonth;
	int weekDay;

	/**
	 * The first and last stored exercise dates, compared on each refresh to detect changes.
	 */
	Date firstDate = new Date();
	Date lastDate = new Date();

	/**
	 * Period sent to the data query in getDurationSummary, recomputed by each reloadReport.
	 */
	Date rangeStart;
	Date rangeEnd;

	private boolean weekDirty = true;
	private boolean monthDirty = true;

	WebView weeklyWebView;
	WebView monthlyWebView;
	WebView chineseWebView;
	ListView listView;
	ExerciseAdapter adapter;
	private Calendar calendar = Calendar.getInstance();
	DiabetesRepository dataManager = DiabetesRepository.getInstance();
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private String profileServerId = "";

	/**
	 * The monthly page is loaded on the first switch to monthly, not in onCreate.
	 */
	private boolean monthPending = true;
	/**
	 * These flags limit dashboard tracking to one event per mode for each instance of the
	 * activity.
	 */
	private boolean weeklyTracked = false;
	private boolean monthlyTracked = false;

	/**
	 * Category 3 with type 0 for weekly or 1 for monthly. If the profile's server id does not
	 * parse as an int, the error is printed and the object is returned without ProfileId.
	 */
	private JSONObject buildTrackingObject(int category, int type) {
		JSONObject postParas = null;
		postParas = new JSONObject();
		try {
			postParas.put("Message", "");
			postParas.put("Category", category);
			postParas.put("Type", type);
			postParas.put("ProfileId", Integer.parseInt(profile.getServerId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postParas;
	}

	/**
	 * Returns without changes when the repository has no dates. monthDirty is raised when the
	 * month of the first or last date changes; weekDirty is raised when either date differs at
	 * all.
	 */
	private void loadDateRange() {
		String[] dates = dataManager.getExerciseDateRange(profileId);
		if(dates == null || dates[0] == null){
			return;
		}
		try {
			Date f = dateFormat.parse(dates[0]);
			Date l = dateFormat.parse(dates[1]);
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			
			c1.setTime(firstDate);
			c2.setTime(f);
			if (c1.get(Calendar.MONTH) != c2.get(Calendar.MONTH)) {
				monthDirty = true;
			}
			if (!monthDirty) {
				c1.setTime(lastDate);
				c2.setTime(l);
				if (c1.get(Calendar.MONTH) != c2.get(Calendar.MONTH)) {
					monthDirty = true;
				}
			}

			if (firstDate.compareTo(f) != 0) {
				firstDate = f;
				weekDirty = true;
			}
			if (lastDate.compareTo(l) != 0) {
				lastDate = l;
				weekDirty = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private void trackIfNeeded(JSONObject postParas, boolean b) {
		if (!b) {
			UploadUtil.trackDashboard(ExerciseActivity.this, postParas,
					new ExerciseNoOpCallback(this));
		}
	}

	/**
	 * A dirty flag reloads that page from the assets. A clean flag reloads only the data for the
	 * visible mode through reloadReport.
	 */
	final void refreshReports() {
		loadDateRange();

		if (weekDirty) {
			weeklyWebView.loadUrl("file:///android_asset/html/Report/Weekly.html");
			weekDirty = false;
		} else {
			if (weeklyMode) {
				reloadReport();
			}
		}

		if (monthDirty) {
			monthlyWebView
					.loadUrl("file:///android_asset/html/Report/Monthly.html");
			monthDirty = false;
		} else {
			if (!weeklyMode) {
				reloadReport();
			}
		}
	}

	/**
	 * Synchronized because setWeek and setMonth reach it from JavaScript calls, which arrive off
	 * the UI thread; the view work is then posted to the UI thread.
	 */
	private synchronized void reloadReport() {
		if (weeklyMode) {
			// Reuses the shared calendar, so the time of day is kept from earlier use. A Sunday
			// start gives (8-1)%7 = 0, a one-day week.
			calendar.set(Calendar.YEAR, weekYear);
			calendar.set(Calendar.MONTH, weekMonth);
			calendar.set(Calendar.DAY_OF_MONTH, weekDay);
			rangeStart = calendar.getTime();
			// Moves to the week's last day. For example, a Monday start gives (8-2)%7 = 6, the
			// following Sunday.
			calendar.add(Calendar.DAY_OF_MONTH, (8 -
					calendar.get(Calendar.DAY_OF_WEEK)) % 7);
			rangeEnd = calendar.getTime();
		} else {
			// Day 1, plus one month, minus one day gives the month's last day: a 0-based month of
			// 1 runs from the first of February to the day before the first of March.
			calendar.set(Calendar.YEAR, reportYear);
			calendar.set(Calendar.MONTH, reportMonth);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			rangeStart = calendar.getTime();
			calendar.add(Calendar.MONTH, 1);
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			rangeEnd = calendar.getTime();
		}

		runOnUiThread(new LoadExercisesTask(this));
	}

	/**
	 * Returns a JSON-style list of four durations indexed by type. Rows for types 0 and 2 with 30
	 * and 45 minutes give "[30, 0, 45, 0]". Positions come out right only when rows are in
	 * ascending type order with at most one row per type.
	 */
	final String getDurationSummary() {
		ArrayList<Integer> data = new ArrayList<Integer>();
		
		List<Exercise> exercises = dataManager.getExerciseSummary(profileId,
				dateFormat.format(rangeStart), dateFormat.format(rangeEnd));
		
		// One duration per exercise type, missing types filled with zero
		for (Exercise exercise : exercises) {
			while (data.size() < exercise.getType()) {
				data.add(0);
			}
			data.add(exercise.getDuration());
		}
		
		while (data.size() < 4) {
			data.add(0);
		}
		return data.toString();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// The base context is wrapped before the activity uses it.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	private void trackPageView() {
		try {
			if (weeklyMode) {
				PrefsHelper
						.sendTrackingEventWithType(this,
								"100029682&rt=2&o=&ViewPage=ExerciseWeekly");
			} else {
				PrefsHelper
						.sendTrackingEventWithType(this,
								"100029683&rt=2&o=&ViewPage=ExerciseMonthly");
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -4 is the result AddExerciseActivity sets after deleting a record.
		if (-4 == resultCode) {
			
			refreshReports();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_back) {
			// Result code 14 is returned to the caller whether the screen is left through this
			// button or the back key.
			setResult(14);
			finish();
		} else if (v.getId() == R.id.button_week && !weeklyMode) {
			weeklyMode = true;

			weeklyButton.setBackgroundResource(R.drawable.button_left_checked);
			monthlyButton
					.setBackgroundResource(R.drawable.button_right_unchecked);

			weeklyButton.setTextColor(getResources().getColor(
					R.color.blue_selected_text));
			monthlyButton.setTextColor(getResources().getColor(
					R.color.blue_enabled_text));

			weeklyWebView.setVisibility(View.VISIBLE);
			monthlyWebView.setVisibility(View.GONE);
			trackIfNeeded(buildTrackingObject(3, 0), weeklyTracked);
			weeklyTracked = true;
			reloadReport();
			trackPageView();
		} else if (v.getId() == R.id.button_month && weeklyMode) {
			weeklyMode = false;

			weeklyButton.setBackgroundResource(2130837963);
			monthlyButton
					.setBackgroundResource(2130837617);

			weeklyButton.setBackgroundResource(R.drawable.button_left_unchecked);
			monthlyButton
					.setBackgroundResource(R.drawable.button_right_checked);

			weeklyButton.setTextColor(getResources().getColor(
					R.color.blue_enabled_text));
			monthlyButton.setTextColor(getResources().getColor(
					R.color.blue_selected_text));

			weeklyWebView.setVisibility(View.GONE);
			monthlyWebView.setVisibility(View.VISIBLE);
			trackIfNeeded(buildTrackingObject(3, 1), monthlyTracked);
			monthlyTracked = true;
			if(monthPending){
				monthlyWebView
				.loadUrl("file:///android_asset/html/Report/Monthly.html");
				monthPending = false;
			}
			reloadReport();
			trackPageView();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		language = Locale.getDefault().getLanguage();

		setContentView(R.layout.exercise);

		profileId = getIntent().getIntExtra("profileId", -1);
		
		profile = dataManager.getProfile(profileId);
		
		profileServerId = getIntent().getStringExtra("profileServerId");

		findViewById(R.id.bt_back).setOnClickListener(this);
		weeklyButton = (Button) findViewById(R.id.button_week);
		weeklyButton.setOnClickListener(this);

		monthlyButton = (Button) findViewById(R.id.button_month);
		monthlyButton.setOnClickListener(this);

		weeklyButton.setBackgroundResource(R.drawable.button_left_checked);

		monthlyButton.setBackgroundResource(R.drawable.button_right_unchecked);

		weeklyButton.setTextColor(getResources().getColor(
				R.color.blue_selected_text));
		monthlyButton.setTextColor(getResources().getColor(
				R.color.blue_enabled_text));

		Resources r = getResources();
		reportTitles = r.getStringArray(R.array.report_titles);

		isChinese = "zh".equals(getResources().getConfiguration().locale
				.getLanguage());

		listView = (ListView) findViewById(R.id.exercise_list);
		listView.setOnItemClickListener(this);

		weeklyWebView = (WebView) findViewById(R.id.weekly_chart);
		WebSettings webSettings = weeklyWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		final Activity activity = this;
		// The activity itself is exposed, so the pages can call its @JavascriptInterface methods
		// setWeek and setMonth.
		weeklyWebView.addJavascriptInterface(activity, "js");
		weeklyWebView.setWebViewClient(new ChartWebViewClient(this));

		monthlyWebView = (WebView) findViewById(R.id.monthly_summary);
		webSettings = monthlyWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		monthlyWebView.addJavascriptInterface(activity, "js");
		monthlyWebView.setWebViewClient(new SummaryWebViewClient(this));

		chineseWebView = (WebView) findViewById(R.id.webViewZH);
		webSettings = chineseWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		chineseWebView
				.loadUrl("file:///android_asset/html/Report/ReportExerciseZh.html");
		chineseWebView.setWebViewClient(new InitWebViewClient(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		Exercise exercise = adapter.getItem(position);
		Intent intent = new Intent(this, AddExerciseActivity.class);
		intent.putExtra("profileId", profileId);
		intent.putExtra("exerciseId", exercise.getId());
		// Opens the editor with request code 2; a deletion there comes back as result -4.
		startActivityForResult(intent, 2);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(14);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On each resume this sends the weekly tracking event at most once, uploads exercises and
		// sends pending deletes.
		trackIfNeeded(buildTrackingObject(3, 0), weeklyTracked);
		weeklyTracked = true;

		UploadUtil.uploadExercise(this, dataManager,
				new ExerciseUploadCallback(this));
		DeleteRequest.requestDelete(this, dataManager,
				Consts.DELETE_TYPE_EXERCISE, new DeleteSyncCallback(this));

	}

	@JavascriptInterface
	public synchronized void setMonth(int year, int month) {
		reportYear = year;
		reportMonth = month;
		if (!weeklyMode) {
			reloadReport();
		}
	}

	@JavascriptInterface
	public synchronized void setWeek(int year, int month, int day) {
		weekYear = year;
		weekMonth = month;
		weekDay = day;
		if (weeklyMode) {
			reloadReport();
		}
	}
}
