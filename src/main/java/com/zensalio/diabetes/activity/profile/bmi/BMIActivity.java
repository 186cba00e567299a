/*
 * Shows a profile's BMI history in three tabs: a daily list and weekly and monthly report
 * fragments. Tabs switch by hiding every fragment, then showing the chosen one or adding it the
 * first time. The activity also serves the reports as their date-range provider. loadDateRange
 * aligns the start and end days with the earliest and latest stored records. refresh then either
 * resets each existing report's calendar or just redraws its chart, depending on two flags.
 * formatRange turns the records in a time window into text pairs of date and BMI. On resume it
 * sends tracking, then starts BMI upload and delete requests.
 */
package com.zensalio.diabetes.activity.profile.bmi;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.host.DateRangeProvider;
import com.zensalio.diabetes.activity.profile.host.Refreshable;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.BMI;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.Range;
import com.zensalio.diabetes.utils.CalendarUtils;
import com.zensalio.diabetes.utils.DeleteRequest;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.UploadUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BMIActivity extends Activity implements OnClickListener,Refreshable, DateRangeProvider {

	private BMIListFragment dailyFragment;
	private WeeklyReportFragment weeklyFragment;
	private MonthlyReportFragment monthlyFragment;
	private Button dailyButton;
	private Button weeklyButton;
	private Button monthlyButton;
	private FragmentManager fragmentManager;

	private int profileId;
	private Profile profile;
	private Range range;
	private DiabetesRepository dataManager = DiabetesRepository.getInstance();
	private Calendar startDate = Calendar.getInstance();
	private Calendar endDate = Calendar.getInstance();
	/**
	 * Drives refresh for the weekly report: when set, its calendar is reset instead of its chart
	 * only being redrawn.
	 */
	private boolean startNeedsRefresh = true;
	/**
	 * Drives the same choice for the monthly report.
	 */
	private boolean endNeedsRefresh = true;
	private String profileServerId = "";
	/**
	 * One flag per tab, so the dashboard tracking call goes out only on the first visit to that
	 * tab.
	 */
	private boolean dailyTracked = false;
	private boolean weeklyTracked = false;
	private boolean monthlyTracked = false;
	
	/**
	 * Fields are put in order, so if the profile or its server id is missing or not numeric, the
	 * object is returned without ProfileId.
	 */
	private JSONObject buildTrackingParams(int category, int type) {
		JSONObject jb = new JSONObject();
		try {
			jb.put("Message", "");
			jb.put("Category", category);
			jb.put("Type", type);
			jb.put("ProfileId", Integer.parseInt(profile.getServerId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jb;
	}
	
	private void selectTab(int i) {

		// All three buttons are first styled as inactive, then only the chosen one is highlighted.
		resetTabStyles();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		switch (i) {
		case 0:

			dailyButton.setBackgroundResource(R.drawable.button_active_left);
			dailyButton.setTextColor(getResources().getColor(R.color.white_text));
			
			if (dailyFragment == null) {
				// 如果BMIListFragment为空，则创建一个并添加到界面上
				dailyFragment = BMIListFragment.newInstance(profileId);
				transaction.add(R.id.content, dailyFragment);
			} else {
				// 如果BMIListFragment不为空，则直接将它显示出来
				transaction.show(dailyFragment);
			}
			// The tab index plus one selects the page-view event in trackTabView.
			trackTabView(1);
			break;
					
		case 1:
			weeklyButton.setBackgroundResource(R.drawable.button_active_middle);
			weeklyButton.setTextColor(getResources().getColor(R.color.white_text));		
			if (weeklyFragment == null) {
				weeklyFragment = WeeklyReportFragment.newInstance();
				transaction.add(R.id.content, weeklyFragment);
			} else {
				transaction.show(weeklyFragment);
			}
			trackTabView(2);
			break;

		case 2:
			monthlyButton.setBackgroundResource(R.drawable.button_active_right);
			monthlyButton.setTextColor(getResources().getColor(R.color.white_text));	

			if (monthlyFragment == null) {
				monthlyFragment = MonthlyReportFragment.newInstance();
				transaction.add(R.id.content, monthlyFragment);
			} else {
				transaction.show(monthlyFragment);
			}
			trackTabView(3);
			break;
		default:
			break;
		}
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (dailyFragment != null) {
			transaction.hide(dailyFragment);
		}
		if (weeklyFragment != null) {
			transaction.hide(weeklyFragment);
		}
		if (monthlyFragment != null) {
			transaction.hide(monthlyFragment);
		}
	}

	private void trackPage(JSONObject params, boolean tracked) {
		if (!tracked) {
			UploadUtil.trackDashboard(BMIActivity.this, params, new BMITrackCallback(BMIActivity.this));
		}
	}
	
	private void trackTabView(int postNo) {
		  switch (postNo) {
		  case 1: 
			try {
				PrefsHelper.sendTrackingEventWithType(BMIActivity.this, "100029678&rt=2&o=&ViewPage=BMIDaily");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		  case 2: 
				try {
					PrefsHelper.sendTrackingEventWithType(BMIActivity.this, "100029679&rt=2&o=&ViewPage=BMIWeekly");
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
		  case 3: 
				try {
					PrefsHelper.sendTrackingEventWithType(BMIActivity.this, "100029680&rt=2&o=&ViewPage=BMIMonthly");
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
		  default:
			  break;
		  }
	}
	
	private void bindTabButtons() {

		dailyButton = (Button) findViewById(R.id.daily_list_button);
		weeklyButton = (Button) findViewById(R.id.weekly_list_button);
		monthlyButton = (Button) findViewById(R.id.monthly_list_button);

		findViewById(R.id.close_bmi_button).setOnClickListener(this);
		dailyButton.setOnClickListener(this);
		weeklyButton.setOnClickListener(this);
		monthlyButton.setOnClickListener(this);
	}


	private void resetTabStyles() {
		dailyButton.setBackgroundResource(R.drawable.button_lefttab);
		weeklyButton.setBackgroundResource(R.drawable.button_middletab);
		monthlyButton.setBackgroundResource(R.drawable.button_righttab);
		
		dailyButton.setTextColor(getResources().getColor(R.color.darkgreen_important));
		weeklyButton.setTextColor(getResources().getColor(R.color.darkgreen_important));
		monthlyButton.setTextColor(getResources().getColor(R.color.darkgreen_important));
	}

	private void loadDateRange() {
		String[] dateRange = dataManager.getBmiDateRange(profileId);
		// No stored range leaves both dates unchanged.
		if (dateRange == null || dateRange[0] == null) {
			return;
		}
		try {
			Calendar earliest = Calendar.getInstance();
			Calendar latest = Calendar.getInstance();
			// The stored values are millisecond timestamps as text; a parse failure is caught and
			// printed before any date is replaced.
			earliest.setTimeInMillis(Long.valueOf(dateRange[0]));
			latest.setTimeInMillis(Long.valueOf(dateRange[1]));
			CalendarUtils.clearTime(earliest);
			CalendarUtils.clearTime(latest);
			
			
			// Both the current start and end are compared with the earliest record's month and
			// year; if either differs, the monthly report needs a reset.
			if(startDate.get(Calendar.MONTH)!=earliest.get(Calendar.MONTH)||endDate.get(Calendar.MONTH)!=earliest.get(Calendar.MONTH)
					||startDate.get(Calendar.YEAR)!=earliest.get(Calendar.YEAR)||endDate.get(Calendar.YEAR)!=earliest.get(Calendar.YEAR)){
				endNeedsRefresh = true;
			}
			
			
			if (startDate.compareTo(earliest) != 0) {
				startDate = earliest;
				startNeedsRefresh = true;
			}
			
			// The end moves to the latest day only when no start refresh is pending, and that move
			// then sets startNeedsRefresh.
			if (!startNeedsRefresh && endDate.compareTo(latest) != 0) {
				endDate = latest;
				startNeedsRefresh = true;
			}
			
		} catch (Exception e) {	
			e.printStackTrace();
		}
	}

	@Override
	public String formatRange(long start, long end) {
		DiabetesRepository dataManager = DiabetesRepository.getInstance();
		List<List<Object>> rawRecords = new ArrayList<List<Object>>();
		// Each record becomes [date, bmi]; List.toString gives e.g. [[1000, 22.5], [2000, 23.1]],
		// or [] when none fall in the window, and ChartReportRunnable puts this text straight into
		// a JavaScript call.
		for (BMI record : dataManager.getBmisInRange(profileId, start, end)) {
			List<Object> rec = new ArrayList<Object>();
			rec.add(record.getDate());
			rec.add(record.getBmi());
			rawRecords.add(rec);
		}
		return rawRecords.toString();
	}	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.close_bmi_button:
			// The back key sets the same result 13.
			setResult(13);
			finish();
			break;
		case R.id.daily_list_button:
			selectTab(0);
			// The type differs per tab (2 daily, 0 weekly, 1 monthly), all in category 2.
			trackPage(buildTrackingParams(2, 2), this.dailyTracked);
			this.dailyTracked = true;
			break;
		case R.id.weekly_list_button:
			selectTab(1);
			trackPage(buildTrackingParams(2, 0), this.weeklyTracked);
			this.weeklyTracked = true;
			break;
		case R.id.monthly_list_button:
			selectTab(2);
			trackPage(buildTrackingParams(2, 1), this.monthlyTracked);
			this.monthlyTracked = true;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bmi_master);

		
		
		Intent intent = getIntent();
		this.profileId = intent.getIntExtra("profileId", 0);
		this.profile = dataManager.getProfile(this.profileId);
		this.profileServerId = intent.getStringExtra("profileServerId");
		this.range = dataManager.getRangeById(this.profileId);
		bindTabButtons();
		fragmentManager = getFragmentManager();
		// Only the daily fragment exists here, so refresh finds no reports and clears both flags.
		selectTab(0);
		refresh();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The key is then passed on to the default handling.
			setResult(13);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void refresh() {
		loadDateRange();
		if (weeklyFragment != null) {
			// A pending change resets the weekly report's calendar; otherwise only its chart is
			// redrawn.
			if (startNeedsRefresh) {
				weeklyFragment.setCalendar();
				startNeedsRefresh = false;
			} else {
				weeklyFragment.drawChart();
			}
		} else {
			// Cleared even with no weekly report, so a report created later is not reset by an
			// earlier change.
			startNeedsRefresh = false;
		}
		
		if (monthlyFragment != null) {
			if (endNeedsRefresh) {
				monthlyFragment.setCalendar();
				endNeedsRefresh = false;
			} else {
				monthlyFragment.drawChart();
			}
		} else {
			endNeedsRefresh = false;
		}
	}

	@Override
	public Calendar getStartDate() {
		// Returns the field itself, so a caller that changes it changes this activity's start
		// date.
		return startDate;
	}

	@Override
	public Calendar getEndDate() {
		return endDate;
	}

	@Override
	public Range getRange() {
		return range;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Shares dailyTracked with the daily tab, so this dashboard event goes out only on the
		// first resume or daily tab visit.
		trackPage(buildTrackingParams(2, 2), this.dailyTracked);
		this.dailyTracked = true;
		UploadUtil.uploadBMI(BMIActivity.this, dataManager, new BMIUploadCallback(BMIActivity.this));
		DeleteRequest.requestDelete(this, dataManager, Consts.DELETE_TYPE_BMI, new BMIDeleteCallback(this));
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the context so Calligraphy can apply its fonts to this activity's views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	
}
