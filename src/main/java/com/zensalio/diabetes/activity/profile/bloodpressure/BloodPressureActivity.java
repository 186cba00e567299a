/*
 * Shows one profile's blood pressure data as three tabs, a daily list, a weekly report and a
 * monthly report, sharing one container. It also acts as the fragments' data source: the
 * calendars, the range and formatRange. refresh copies the stored date span into startCalendar and
 * endCalendar and tells each report fragment either to reset its calendar or just redraw,
 * depending on two change flags. On each resume it starts an upload and a delete sync, and it
 * sends a dashboard event for each tab at most once per activity instance.
 */
package com.zensalio.diabetes.activity.profile.bloodpressure;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.host.DateRangeProvider;
import com.zensalio.diabetes.activity.profile.host.Refreshable;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.BloodPressure;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.Range;
import com.zensalio.diabetes.utils.CalendarUtils;
import com.zensalio.diabetes.utils.DeleteRequest;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.UploadUtil;
import com.zensalio.diabetes.widget.OnPopupActionListener;
import com.zensalio.diabetes.widget.OptionPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BloodPressureActivity extends Activity implements 
		View.OnClickListener, Refreshable, DateRangeProvider, OnPopupActionListener {
	private Button dailyButton;
	private Button weeklyButton;
	private Button monthlyButton;

	private BloodPressureListFragment dailyFragment;
	private WeeklyReportFragment weeklyFragment;
	private MonthlyReportFragment monthlyFragment;

	private FragmentManager fragmentManager;
	private int profileId;
	private Profile profile;
	private Range range;
	private ImageView pickerIcon;
	private DiabetesRepository database = DiabetesRepository.getInstance();
	private Calendar startCalendar = Calendar.getInstance(), endCalendar = Calendar
			.getInstance();
	/**
	 * Both start true and are consumed by refresh. startChanged drives the weekly fragment and
	 * endChanged the monthly one.
	 */
	private boolean startChanged = true;
	private boolean endChanged = true;
	private View dimOverlay;
	private String profileServerId = "";
	/**
	 * One flag per tab; once set, trackDashboardOnce skips that tab's event for the rest of this
	 * instance.
	 */
	private boolean dailyLoaded = false;
	private boolean weeklyLoaded = false;
	private boolean monthlyLoaded = false;
	
	/**
	 * Every tab is reset and every existing fragment hidden, then only the chosen one is
	 * highlighted. Its fragment is added on first use and only shown after that, so each fragment
	 * keeps its state across tab switches.
	 */
	private void showTab(int index) {
		resetTabs();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		hideFragments(fragmentTransaction);
		switch (index) {
		default:
			break;
		case 0:
			dailyButton.setBackgroundResource(R.drawable.tab_left_selected);
			dailyButton.setTextColor(getResources().getColor(R.color.white));
			if (dailyFragment == null) {
				dailyFragment = BloodPressureListFragment
						.newInstance(profileId);
				fragmentTransaction.add(
						R.id.bloodpressurecontent, dailyFragment);
			} else {
				fragmentTransaction.show(dailyFragment);
			}
			// trackPage numbers pages from 1, one more than the tab index.
			trackPage(1);
			break;
		case 1:
			weeklyButton.setBackgroundResource(R.drawable.tab_middle_selected);
			weeklyButton.setTextColor(getResources().getColor(R.color.white));
			if (weeklyFragment == null) {
				weeklyFragment = WeeklyReportFragment.newInstance();
				fragmentTransaction.add(R.id.bloodpressurecontent,
						weeklyFragment);
			} else{
				
				fragmentTransaction.show(weeklyFragment);
			}
			trackPage(2);
			break;
		case 2:
			monthlyButton.setBackgroundResource(R.drawable.tab_right_selected);
			monthlyButton.setTextColor(getResources().getColor(R.color.white));
			if (monthlyFragment == null) {
				monthlyFragment = MonthlyReportFragment.newInstance();
				fragmentTransaction.add(R.id.bloodpressurecontent,
						monthlyFragment);
			} else{
				
				fragmentTransaction.show(monthlyFragment);
			}
			trackPage(3);
			break;
		}
		// Hiding, adding and showing are committed together in this single transaction.
		fragmentTransaction.commit();
	}

	private void trackPage(int page) {
		// Each case sends a different page event. Failures are printed and otherwise ignored.
		switch(page){
		case 1:
			try {
				PrefsHelper.sendTrackingEventWithType(
						BloodPressureActivity.this,
						"100029674&rt=2&o=&ViewPage=BloodPressureDaily");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
			PrefsHelper.sendTrackingEventWithType(
					BloodPressureActivity.this,
					"100029675&rt=2&o=&ViewPage=BloodPressureWeekly");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
			PrefsHelper.sendTrackingEventWithType(
					BloodPressureActivity.this,
					"100029676&rt=2&o=&ViewPage=BloodPressureMonthly");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void bindViews() {
		dailyButton = (Button) this
				.findViewById(R.id.bloodpressure_daily_button);
		weeklyButton = (Button) this
				.findViewById(R.id.bloodpressure_weekly_button);
		monthlyButton = (Button) this
				.findViewById(R.id.bloodpressure_monthly_button);
		this.findViewById(R.id.bloodpressureheader_back).setOnClickListener(
				this);
		dailyButton.setOnClickListener(this);
		weeklyButton.setOnClickListener(this);
		monthlyButton.setOnClickListener(this);
		pickerIcon = (ImageView) findViewById(R.id.bloodpressureheader_date_range_picker);
		pickerIcon.setOnClickListener(this);
		dimOverlay = findViewById(R.id.dim_overlay);
	}

	private void resetTabs() {
		// The unselected look for all three tabs; showTab then restyles one of them.
		dailyButton.setBackgroundResource(R.drawable.tab_left_normal);
		weeklyButton.setBackgroundResource(R.drawable.tab_middle_normal);
		monthlyButton.setBackgroundResource(R.drawable.tab_right_normal);
		dailyButton.setTextColor(getResources().getColor(
				R.color.highlight_color));
		weeklyButton.setTextColor(getResources().getColor(
				R.color.highlight_color));
		monthlyButton.setTextColor(getResources().getColor(
				R.color.highlight_color));
	}

	private void syncCalendars() {
		// The repository returns first and last record times as millisecond strings. Only range[0]
		// is checked for null; a parse failure is printed and leaves both calendars and flags as
		// they were.
		String[] range = database.getBloodPressureDateRange(profileId);
		if (range != null && range[0] != null) {
			try {
				Calendar start = Calendar.getInstance();
				Calendar end = Calendar.getInstance();
				start.setTimeInMillis(Long.valueOf(range[0]));
				end.setTimeInMillis(Long.valueOf(range[1]));
				CalendarUtils.clearTime(start);
				CalendarUtils.clearTime(end);
				// The monthly view is marked for reset when either stored calendar is not in the
				// same month and year as the data's first or last day.
				if (startCalendar.get(Calendar.MONTH) != start
						.get(Calendar.MONTH)
						|| endCalendar.get(Calendar.MONTH) != end
								.get(Calendar.MONTH)
						|| startCalendar.get(Calendar.YEAR) != start
								.get(Calendar.YEAR)
						|| endCalendar.get(Calendar.YEAR) != end
								.get(Calendar.YEAR))
					endChanged = true;
				// A new start replaces the held object rather than changing it, and marks the
				// weekly view for reset.
				if (startCalendar.compareTo(start) != 0) {
					startCalendar = start;
					startChanged = true;
				}
				// The end is replaced whenever it differs from the last record date. A replaced end
				// also sets startChanged, since the week picker gets the end too; a new end month
				// sets endChanged above.
				if (endCalendar.compareTo(end) != 0) {
					endCalendar = end;
					startChanged = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showDateRangePopup() {
		// The dim lasts until onDismissed clears it. The popup is 60 px narrower than the display
		// and sits 40 px above the bottom.
		this.dimBackground();
		OptionPopupWindow dialog = new OptionPopupWindow(this, this);
		dialog.setWidth(this.getWindowManager().getDefaultDisplay().getWidth()-60);
		dialog.showAtLocation((View) findViewById(R.id.bloodpressure_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
	}

	private void dimBackground() {
		dimOverlay.setAlpha(0.5F);
	}

	/**
	 * Each reading becomes [date, low, high], and ArrayList.toString joins them. Two readings give
	 * "[[1000, 80, 120], [2000, 75, 118]]"; no readings give "[]".
	 */
	public String formatRange(long start, long end) {
		DiabetesRepository database = DiabetesRepository.getInstance();
		List<BloodPressure> bloodPressures = database
				.getBloodPressuresInRange(profileId, start, end);
		ArrayList<ArrayList<Object>> result = new ArrayList<ArrayList<Object>>();
		for (BloodPressure bloodPressure : bloodPressures) {
			ArrayList<Object> list = new ArrayList<Object>();
			list.add(bloodPressure.getDate());
			list.add(bloodPressure.getLowPressure());
			list.add(bloodPressure.getHighPressure());
			result.add(list);
		}
		return result.toString();
	}

	/**
	 * A report fragment that exists gets setCalendar when its flag is set, then the flag is
	 * cleared; otherwise it only redraws. A flag whose fragment does not exist yet is simply
	 * cleared.
	 */
	public void refresh() {
		syncCalendars();
		if (weeklyFragment != null)
			if (startChanged) {
				weeklyFragment.setCalendar();
				startChanged = false;
			} else {
				weeklyFragment.drawChart();
			}
		else
			startChanged = false;
		if (monthlyFragment != null) {
			if (endChanged) {
				monthlyFragment.setCalendar();
				endChanged = false;
			} else {
				monthlyFragment.drawChart();
			}
		} else
			endChanged = false;
	}

	public void onOptionSelected(int mode) {

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	
	/**
	 * Returns the object the activity holds. syncCalendars swaps in new objects instead of
	 * changing these, so a caller keeping an old reference sees the old date.
	 */
	public Calendar getStartDate() {
		return startCalendar;
	}

	public Calendar getEndDate() {
		return endCalendar;
	}

	/**
	 * Read once in onCreate and not reloaded later.
	 */
	public Range getRange() {
		return range;
	}

	/**
	 * Undoes dimBackground once the date range popup closes.
	 */
	public void onDismissed() {
		dimOverlay.setAlpha(0.0F);
	}

	public void onClick(View view) {
		// Tab events use category 1 with type 2 for daily, 0 for weekly and 1 for monthly; each is
		// sent only if that tab's flag is still false.
		switch (view.getId()) {
		case R.id.bloodpressure_daily_button:
			showTab(0);
			this.trackDashboardOnce(createReportJson(1, 2),dailyLoaded);
			dailyLoaded = true;
			break;
		case R.id.bloodpressure_weekly_button:
			showTab(1);
			this.trackDashboardOnce(createReportJson(1, 0),weeklyLoaded);
			weeklyLoaded = true;
			break;
		case R.id.bloodpressure_monthly_button:
			showTab(2);
			this.trackDashboardOnce(createReportJson(1, 1),monthlyLoaded);
			monthlyLoaded = true;
			break;
		case R.id.bloodpressureheader_date_range_picker:
			this.showDateRangePopup();
			break;
		case R.id.bloodpressureheader_back:
			// Result 12 is also set by the Back key in onKeyDown.
			this.setResult(12);
			this.finish();
		}
	}

	/**
	 * profileId defaults to 0 here. The profile must be loaded before createReportJson reads its
	 * server id, and the views and fragment manager before showTab. When refresh runs only the
	 * daily fragment exists, so both change flags are cleared.
	 */
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_bloodpressure_tablayout);
		profileId = getIntent().getIntExtra("profileId", 0);
		profile = database.getProfile(profileId);
		profileServerId = getIntent().getStringExtra("profileServerId");
		range = database.getRangeById(profileId);
		bindViews();
		fragmentManager = getFragmentManager();
		showTab(0);//First time enter the BP, the position of clicks is in DAILY
		this.refresh();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set and the key still goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(12);
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onResume() {
		// Sends the daily event only if it has not gone out yet. An upload and a delete sync start
		// on every resume.
		super.onResume();
		this.trackDashboardOnce(createReportJson(1, 2),dailyLoaded);
		dailyLoaded = true;
		UploadUtil.uploadBloodPressure(this, database, new BloodPressureResultCallback(this));
		DeleteRequest.requestDelete(this, database, Consts.DELETE_TYPE_BLOODPRESSURE, new BloodPressureSyncCallback(this));
	}
	
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		// Only fragments already created are hidden; the others are still null.
		if (dailyFragment != null)
			fragmentTransaction.hide(dailyFragment);
		if(weeklyFragment != null)
			fragmentTransaction.hide(weeklyFragment);
		if(monthlyFragment != null)
		fragmentTransaction.hide(monthlyFragment);
	}
	
	private void trackDashboardOnce(JSONObject json, boolean loaded){
		// A true loaded flag skips the send; the caller sets the flag afterwards.
		if(!loaded){
			UploadUtil.trackDashboard(this, json, new BloodPressureLoadCallback(this));
		}
	}
	
	private JSONObject createReportJson(int category, int type){
		// ProfileId is parsed from the profile's server id. If that fails, the error is printed
		// and the object is returned without ProfileId.
		JSONObject json = new JSONObject();
		try {
			json.put("Message","");
			json.put("Category",category);
			json.put("Type", type);
			json.put("ProfileId",Integer.parseInt(profile.getServerId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

}
