/*
 * Shows one day's blood glucose entries for a profile in a grid, chosen from a horizontal calendar
 * strip built from DateHelper.lastTwoYearDates. onCreateView reads the profile id and wires the
 * strip, the grid and the gesture detector. It then posts DailyScrollRunnable to move the strip to
 * today. A date pick, made by strip selection or by calendarSelectDate, goes through
 * mySelectIndex, which sets dayStart and dayEnd and reloads the grid. Tapping a cell opens
 * AddBloodGlucoseActivity with request code 1, and an OK result reloads the same day, refreshes
 * the host and redraws the strip icons.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.adapter.BloodGlucoseListAdapter;
import com.zensalio.diabetes.activity.profile.calendar.CalendarHorizontalAdapter;
import com.zensalio.diabetes.activity.profile.calendar.DateSelectListener;
import com.zensalio.diabetes.activity.profile.calendar.HorizontalListView;
import com.zensalio.diabetes.activity.profile.calendar.IconRefresher;
import com.zensalio.diabetes.activity.profile.host.Refreshable;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.BloodGlucose;
import com.zensalio.diabetes.utils.DateHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BloodGlucoseDailyFragment extends Fragment implements
		AdapterView.OnItemSelectedListener, IconRefresher, DateSelectListener {
	/**
	 * Copy of the range last loaded into the grid, written only by setRange from loadGlucose.
	 */
	public long startTime, endTime;
	private int profileId;

	HorizontalListView calendarList;
	private GridView glucoseGrid;
	GestureDetector gestureDetector;
	private DiabetesRepository bloodGlucoseStore = DiabetesRepository
			.getInstance();
	List<Date> dates;
	/**
	 * Start of the picked day in millis, read by DailyItemClickListener to allow or refuse
	 * editing. It stays 0 until a date at index 4 or later is picked.
	 */
	long dayStart;
	private long dayEnd;
	/**
	 * Set in onAttach; the host activity must implement Refreshable or the cast there fails.
	 */
	private Refreshable hostActivity;

	/**
	 * Returns the calendar icon when the profile has at least one reading in the 24 hours from the
	 * date's instant, otherwise 0 for no icon. The window is a fixed 86,400,000 ms, unlike
	 * mySelectIndex, which adds one calendar day.
	 */
	private int getIconForDate(Date date) {
		long previousDayStart = date.getTime();
		long previousDayEnd = previousDayStart + 24 * 60 * 60 * 1000;
		long previousDayCount = bloodGlucoseStore
				.countBloodGlucoseInRange(profileId, previousDayStart,
						previousDayEnd);
		if (previousDayCount > 0) {
			return R.drawable.calendar_icon;
		}
		return 0;
	}

	private void setupCalendar() {
		// Strip touches go to gestureDetector, so it must exist first; onCreateView builds it
		// before calling this method.
		calendarList.setOnTouchListener(new DailyTouchListener(this));
		calendarList.selectDateListener = this;
		// The adapter gets this fragment as its IconRefresher, so each date cell asks refreshIcon
		// for its icon.
		CalendarHorizontalAdapter adapter = new CalendarHorizontalAdapter(
				getActivity(), dates, this);
		calendarList.setAdapter(adapter);
		calendarList.setOnItemSelectedListener(this);
	}

	private void loadGlucose(long start, long end) {
		Date startDate = new Date(start);
		Date endDate = new Date(end);
		SimpleDateFormat formater = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		formater.format(startDate);
		formater.format(endDate);
		List<BloodGlucose> glucoseList = bloodGlucoseStore.getBloodGlucoseList(
				profileId, start, end);
		// Pads the list so that position i holds type i for types 0 to 7, inserting an empty entry
		// dated at the day start wherever position i is missing or holds another type. For
		// example, fetched types [0, 2] become [0, placeholder 1, 2], and then placeholders 3 to 7
		// are appended.
		for (int i = 0; i < 8; i++) {
			if (glucoseList.size() <= i || glucoseList.get(i).getType() != i) {
				BloodGlucose bloodGlucose = new BloodGlucose();
				bloodGlucose.setProfileId(profileId);
				bloodGlucose.setType(i);
				bloodGlucose.setDate(start);
				glucoseList.add(i, bloodGlucose);
			}
		}
		setRange(start, end);
		BloodGlucoseListAdapter adapter = new BloodGlucoseListAdapter(
				getActivity(), 0, glucoseList);
		glucoseGrid.setAdapter(adapter);
	}

	/**
	 * Request code 1 is the code onActivityResult checks. The entry, stored or placeholder,
	 * travels as an extra with the profile id.
	 */
	void openGlucoseEditor(BloodGlucose bloodGlucose) {
		Intent intent = new Intent();
		intent.putExtra("profileId", profileId);
		intent.putExtra("bloodGlucose", bloodGlucose);
		intent.setClass(getActivity(), AddBloodGlucoseActivity.class);
		this.startActivityForResult(intent, 1);
	}

	private void setRange(long start, long end) {
		startTime = start;
		endTime = end;
	}

	public static BloodGlucoseDailyFragment newInstance(int pid) {
		BloodGlucoseDailyFragment fragment = new BloodGlucoseDailyFragment();
		Bundle args = new Bundle();
		args.putInt("profileId", pid);
		fragment.setArguments(args);
		return fragment;
	}

	public void calendarSelectDate(Date date) {
		// Scrolls so the date sits three cell widths from the left edge, then loads it. For
		// example, a unit width of 120 px and index 50 give x = 120 × 47 = 5640.
		int index = DateHelper.indexOfDate(dates, date);
		float width = DateHelper.screenWidthUnit(getActivity());
		calendarList.scrollToWithoutAnimation((int) (width * (index - 3)));
		mySelectIndex(index);
	}

	@Override
	public void mySelectIndex(int index) {
		// Indexes below 4 load nothing and leave the grid, dayStart and dayEnd unchanged.
		if (index >= 4) {
			final Date date = dates.get(index);
			final Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			dayStart = calendar.getTimeInMillis();
			// dayEnd is one calendar day later through Calendar.add, so the range follows the
			// calendar day rather than a fixed 24 hours.
			calendar.add(Calendar.DATE, 1);
			dayEnd = calendar.getTimeInMillis();
			loadGlucose(dayStart, dayEnd);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the editor started in openGlucoseEditor triggers the reload; a
		// cancel leaves everything as it was.
		if(requestCode == 1 && Activity.RESULT_OK == resultCode){
			loadGlucose(dayStart, dayEnd);
			hostActivity.refresh();
			CalendarHorizontalAdapter adapter =
					(CalendarHorizontalAdapter) calendarList.getAdapter();
			// Redraws the strip so its cells ask refreshIcon again and show the changed readings.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = (Refreshable)activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.blood_glucose_daily, container,
				false);

		Bundle args = getArguments();
		// Requires creation through newInstance, which is what puts profileId into the arguments.
		profileId = args.getInt("profileId");

		calendarList = (HorizontalListView) view
				.findViewById(R.id.horizontalListView);
		glucoseGrid = (GridView) view.findViewById(R.id.glucoseGridView);
		glucoseGrid.setOnItemClickListener(new DailyItemClickListener(this));
		DailyGestureListener listener = new DailyGestureListener(this);
		gestureDetector = new GestureDetector(getActivity(), listener);

		// dates must be set before setupCalendar, which hands the list to the adapter.
		dates = DateHelper.lastTwoYearDates();
		setupCalendar();
		final Handler handler = new Handler();
		// The scroll to today runs on this thread's handler 10 ms after onCreateView returns, not
		// during it.
		handler.postDelayed(new DailyScrollRunnable(this), 10);
		return view;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		float width = DateHelper.screenWidthUnit(getActivity());
		// Keeps the picked item three cells from the left edge, clamped at 0. For example, with a
		// width of 100, position 10 gives (10 − 3) × 100 = 700, and position 2 gives 0.
		int targetX = (position > 3) ? (int) ((position - 3) * width) : 0;
		// When the strip is already at that offset, nothing is scrolled or loaded.
		if (targetX != calendarList.mCurrentX) {
			calendarList.scrollTo(targetX);
			mySelectIndex(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public int refreshIcon(int index) {
		return getIconForDate(dates.get(index));
	}

	@Override
	public int refreshPopupCalendarIcon(String date) {
		int result = 0;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		final Date myDate;
		try {
			myDate = formatter.parse(date);
			result = getIconForDate(myDate);
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
}
