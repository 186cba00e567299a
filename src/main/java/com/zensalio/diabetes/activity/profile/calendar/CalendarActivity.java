/*
 * Shows one profile's calendar as a horizontal strip of days above a vertical list of that day's
 * entries. The strip and the list share the `dates` list, and the list is driven by a "yyyy-MM-dd"
 * `selectedDate` string on its adapter. Picking a strip item either scrolls it to the centre slot
 * and refreshes the list, or, if it is already centred, opens a `TakenDialog` for that day.
 * `onResume` pushes the profile id and taken states into both adapters. Later callbacks
 * (`calendarSelectDate`, `mySelectIndex`) set the same `selectedDate` and notify the list.
 */
package com.zensalio.diabetes.activity.profile.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zensalio.diabetes.AppConstants;
import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.calendar.dialog.TakenDialog;
import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, DateSelectCallback, IndexSelectCallback {
	ListView calendarList;
	HorizontalListView horizontalList;
	/**
	 * Filled once by `initDates` with consecutive days in ascending order; strip positions index
	 * straight into it.
	 */
	List dates;
	int profileId;
	/**
	 * True until the first `onResume` has scheduled the initial scroll; later resumes only refresh
	 * taken states.
	 */
	boolean firstResume = true;

	GestureDetector gestureDetector;

	ViewGroup rootView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = (ViewGroup) inflater.inflate(R.layout.profile_calendar,
				null);
		setContentView(rootView);

		gestureDetector = new GestureDetector(CalendarActivity.this,
				gestureListener);

		Intent intent = getIntent();
		// Falls back to 0 when the extra is absent.
		profileId = intent.getIntExtra("profileId", 0);

		TakenDialog.refresh = true;

		// Order matters: the strip adapter needs `dates`, and `CalendarListAdapter` is handed the
		// already-built `horizontalList`.
		initDates();
		initHorizontalList();
		initCalendarList();

		// The help image appears only when the first-run flag is consumed here; tapping it hides
		// it again in `onClick`.
		if (AppUtils.consumeFirstRunFlag(this, AppConstants.FIRST_RUN_CALENDAR)) {
			findViewById(R.id.profile_calendar_img_help).setVisibility(
					View.VISIBLE);
			findViewById(R.id.profile_calendar_img_help)
					.setOnClickListener(this);
		}

		findViewById(R.id.profile_calendar_btn_exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.profile_calendar_btn_exit) {
			finish();
		} else if (v.getId() == R.id.profile_calendar_img_help) {
			v.setVisibility(View.GONE);
		}
	}

	/*
	 * date list workflow
	 */
	private void initDates() {
		dates = new ArrayList<Date>();
		Date today = new Date();
		Calendar cal = Calendar.getInstance();
		// The calendar is reset to today on every pass, so offsets do not accumulate. If
		// `CALENDAR_YEARS` were 2, there would be 730 days with offsets from -365 to 364, putting
		// today at index 365.
		for (int i = 0; i < AppConstants.CALENDAR_YEARS * 365; ++i) {
			int offset = (i - AppConstants.CALENDAR_YEARS * 365 / 2);
			cal.setTime(today);
			cal.add(Calendar.DAY_OF_YEAR, offset);
			dates.add(cal.getTime());
		}
	}

	/**
	 * Matches by formatted day, so time of day is ignored. It returns the last matching index, or
	 * 0 when no day matches.
	 */
	final int findDateIndex(List dates, Date theDate) {
		int idx = 0;
		SimpleDateFormat fomatter = new SimpleDateFormat("yyyy-MM-dd");
		String theDateStr = fomatter.format(theDate);
		for (int i = 0; i < dates.size(); ++i) {
			String curDateStr = fomatter.format((Date) dates.get(i));
			if (theDateStr.equals(curDateStr)) {
				idx = i;
			}
		}
		return idx;
	}

	/*
	 * init horizontal widget
	 */
	private void initHorizontalList() {
		// The strip reports index changes back through selectDateListener.
		horizontalList = (HorizontalListView) findViewById(R.id.horizontal_listview);
		horizontalList.setOnTouchListener(new HorizontalTouchListener(
				CalendarActivity.this));
		horizontalList.selectDateListener = CalendarActivity.this;
		DateStripAdapter hAdapter = new DateStripAdapter(CalendarActivity.this, dates);
		horizontalList.setAdapter(hAdapter);
		horizontalList.setOnItemSelectedListener(this);
	}

	/*
	 * init vertical calendar widget
	 */
	private void initCalendarList() {
		calendarList = (ListView) findViewById(R.id.profile_calendar_list);
		CalendarListAdapter lAdapter = new CalendarListAdapter(
				CalendarActivity.this, horizontalList);
		calendarList.setAdapter(lAdapter);
	}

	/*
	 * real work flow
	 */
	// react on item selection in horzontal listview

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// update vertical listview data
		float index_width = getItemWidth();
		// Scroll offset that centres `position` in five visible slots. With 216 px items, position
		// 7 gives 216 × 5 = 1080; positions 0–2 cannot be centred and stay at 0.
		int positionFlag = 0;
		if (position > 2) {
			positionFlag = (int) (index_width * (position - 2));
		} else {
			positionFlag = 0;
		}

		// Equality means the strip already rests on this item, so the tap opens the dialog for
		// `mSelectedIndex` rather than moving.
		if (positionFlag == horizontalList.mCurrentX) {
			// 点中间 --> 选择日期 --> 跳至对话框
			DateStripAdapter hAdapter = (DateStripAdapter) horizontalList
					.getAdapter();
			Date date = (Date) dates
					.get(hAdapter.mSelectedIndex);
			TakenDialog dialog = new TakenDialog(
					CalendarActivity.this, date,
					String.valueOf(profileId), CalendarActivity.this);
			dialog.showAtLocation(rootView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

			trackScreenView(2);
		} else {
			// 正常的选择一个日期(同步左侧事件列表)
			horizontalList.scrollTo(positionFlag);
			DateStripAdapter hAdapter = (DateStripAdapter) ((HorizontalListView) parent)
					.getAdapter();
			// The previously highlighted view is set back to white before the new one turns black.
			if (hAdapter.selectedView != null) {
				((TextView) hAdapter.selectedView.findViewById(R.id.day_text))
						.setTextColor(Color.WHITE);
				((TextView) hAdapter.selectedView.findViewById(R.id.month_text))
						.setTextColor(Color.WHITE);

			}
			((TextView) view.findViewById(R.id.day_text))
					.setTextColor(Color.BLACK);
			((TextView) view.findViewById(R.id.month_text))
					.setTextColor(Color.BLACK);
			// These two fields must be updated together so the later centre-tap check reads the
			// right date.
			hAdapter.selectedView = view;
			hAdapter.mSelectedIndex = position;

			Date date = (Date) dates.get(position);
			SimpleDateFormat fomatter = new SimpleDateFormat("yyyy-MM-dd");
			CalendarListAdapter lAdapter = (CalendarListAdapter) calendarList
					.getAdapter();
			lAdapter.selectedDate = fomatter.format(date);
			lAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Returns a fifth of the screen width, for example 1080 px giving 216; `onItemSelected` relies
	 * on it to turn positions into scroll offsets.
	 */
	final float getItemWidth() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int screenWidth = size.x;
		// integer division: the item width is a whole number of pixels
		float index_width = screenWidth / 5;
		return index_width;
	}

	@Override
	public void mySelectIndex(int index) {
		Date date = (Date) dates.get(index);
		SimpleDateFormat fomatter = new SimpleDateFormat("yyyy-MM-dd");
		CalendarListAdapter lAdapter = (CalendarListAdapter) calendarList
				.getAdapter();
		lAdapter.selectedDate = fomatter.format(date);
		lAdapter.notifyDataSetChanged();
	}

	/**
	 * mSelectedIndex is set at once, and the SelectIndexRunnable runs 100 ms later on this thread.
	 */
	@Override
	public void calendarSelectDate(Date date) {
		// A date outside the generated range resolves to index 0.
		int index = findDateIndex(dates, date);
		DateStripAdapter adapter = (DateStripAdapter) horizontalList
				.getAdapter();
		adapter.mSelectedIndex = index;

		int delaytime = 100;
		new Handler().postDelayed(
				new SelectIndexRunnable(CalendarActivity.this, index),
				delaytime);

		// The list is updated immediately, before the delayed runnable runs.
		SimpleDateFormat fomatter = new SimpleDateFormat("yyyy-MM-dd");
		CalendarListAdapter lAdapter = (CalendarListAdapter) calendarList
				.getAdapter();
		lAdapter.selectedDate = fomatter.format(date);
		lAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		trackScreenView(1);

		// `profileId` is reapplied on every resume. `selectedDate` defaults to today only when
		// nothing is chosen yet, so an earlier pick survives returning to the screen.
		CalendarListAdapter adapter = (CalendarListAdapter) calendarList.getAdapter();
		String profileIdStr = String.valueOf(profileId);
		adapter.profileId = profileIdStr;
		if (null == adapter.selectedDate) {
			Date date = new Date();
			SimpleDateFormat fomatter = new SimpleDateFormat("yyyy-MM-dd");
			adapter.selectedDate = fomatter.format(date);
		}
		adapter.notifyDataSetChanged();

		DateStripAdapter hAdapter = (DateStripAdapter) horizontalList
				.getAdapter();
		// Both adapters now hold the same `takenStates` reference.
		hAdapter.takenStates = adapter.takenStates;

		// The first resume defers the initial scroll by 10 ms on the main thread; later resumes
		// redraw taken markers on the views already shown.
		if (firstResume) {
			new Handler().postDelayed(new InitialScrollRunnable(
					CalendarActivity.this), 10);
			firstResume = false;
		} else {
			horizontalList.refreshTakenStateOnExistView();
		}

	}

	/**
	 * Field initialisers run before `onCreate`, so this listener exists when the `GestureDetector`
	 * is built.
	 */
	GestureDetector.OnGestureListener gestureListener = new CalendarGestureListener(
			this);

	/**
	 * Type 1 records the calendar screen and 2 the taken dialog; any other value records nothing.
	 * Parameter exceptions are swallowed.
	 */
	private void trackScreenView(int type) {
		WebtrendsDataCollector dc = WebtrendsDataCollector.getInstance();
		try {
			if (type == 1) {
				dc.onScreenView(AppConstants.WT_CALENDAR_PATH,
						AppConstants.WT_CALENDAR_DESC,
						AppConstants.WT_EVENT_TYPE, null,
						AppConstants.WT_CONTENT_GROUP);
			} else if (type == 2) {
				dc.onScreenView(AppConstants.WT_TAKEN_PATH,
						AppConstants.WT_TAKEN_DESC,
						AppConstants.WT_EVENT_TYPE, null,
						AppConstants.WT_CONTENT_GROUP);
			}
		} catch (IllegalWebtrendsParameterValueException e) {

		}
	}
}
