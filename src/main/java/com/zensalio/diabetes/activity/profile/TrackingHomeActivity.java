/*
 * Drives the tracking home screen. It picks the current profile from saved preferences or the
 * first stored profile. It colours a glucose gauge by the latest reading against that profile's
 * range, draws today's readings in a rebuilt chart and shows the next medicine reminder. Clicks
 * open list screens, long presses open add-entry screens, and onActivityResult reacts to the
 * returned result codes by switching profiles, seeding default ranges or starting uploads.
 * selectedProfileId and profileServerId feed the screen launches and are set again by
 * loadCurrentProfile on each onResume, before refreshDashboard reads them.
 */
package com.zensalio.diabetes.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.MainActivity;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.alarm.AlarmActivity;
import com.zensalio.diabetes.activity.profile.appointment.AddAppointmentActivity;
import com.zensalio.diabetes.activity.profile.appointment.AppointmentActivity;
import com.zensalio.diabetes.activity.profile.bloodglucose.AddBloodGlucoseActivity;
import com.zensalio.diabetes.activity.profile.bloodglucose.BloodGlucoseActivity;
import com.zensalio.diabetes.activity.profile.bloodpressure.AddBloodPressureActivity;
import com.zensalio.diabetes.activity.profile.bloodpressure.BloodPressureActivity;
import com.zensalio.diabetes.activity.profile.bmi.AddBMIActivity;
import com.zensalio.diabetes.activity.profile.bmi.BMIActivity;
import com.zensalio.diabetes.activity.profile.exercise.AddExerciseActivity;
import com.zensalio.diabetes.activity.profile.exercise.ExerciseActivity;
import com.zensalio.diabetes.activity.profile.treatment.TreatmentSummaryActivity;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.BloodGlucose;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.ProfileDetailResultCode;
import com.zensalio.diabetes.model.Range;
import com.zensalio.diabetes.model.Reminder;
import com.zensalio.diabetes.utils.AesKeyPair;
import com.zensalio.diabetes.utils.CalendarUtils;
import com.zensalio.diabetes.utils.CryptoHelper;
import com.zensalio.diabetes.utils.DeleteRequest;
import com.zensalio.diabetes.utils.DiabetesBaseHandler;
import com.zensalio.diabetes.utils.ImageUtils;
import com.zensalio.diabetes.utils.IntCallback;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.UploadUtil;
import com.zensalio.diabetes.view.CircleImageView;
import com.zensalio.diabetes.view.ColorArcProgressBar;
import com.zensalio.diabetes.view.GlucoseChartView;
import com.zensalio.diabetes.view.OnRotateListener;

import java.security.InvalidKeyException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as its own click, long-click, push-tag, upload-result and profile-wheel listener, so the
 * views wired in initViews and initPopupMenu and the uploads started here all report back to
 * methods of this class.
 */
public class TrackingHomeActivity extends Activity implements
		OnClickListener, OnLongClickListener, TagAliasCallback, IntCallback, OnRotateListener {
	/**
	 * Built once in onCreate from hashes of the device, SIM and Android ids, and passed to
	 * uploadProfile on each onResume.
	 */
	private String deviceId;
	/**
	 * Request code 0 is also used when ProfileDetailActivity is opened from the add-profile
	 * button, the popup profile item and a wheel centre tap, so its case in onActivityResult
	 * handles profile-detail results.
	 */
	private static final int REQUEST_C_BLOOD_GLUCOSE = 0;
	/**
	 * Codes 1 to 5 go with the add-entry screens; onActivityResult starts the matching upload only
	 * when the screen returns its expected result code.
	 */
	private static final int REQUEST_A_BLOOD_GLUCOSE = 1;
	private static final int REQUEST_A_BLOOD_PRESSURE = 2;
	private static final int REQUEST_A_BMI = 3;
	private static final int REQUEST_A_EXERCISE = 4;
	private static final int REQUEST_A_APPOINTMENT = 5;
	/**
	 * Codes 11 to 16 and 20 go with the list, treatment and range screens; onActivityResult has no
	 * case for them, so their results only affect jpushTagsFlag.
	 */
	private static final int REQUEST_F_BLOOD_GLUCOSE = 11;
	private static final int REQUEST_F_BLOOD_PRESSURE = 12;
	private static final int REQUEST_F_BMI = 13;
	private static final int REQUEST_F_EXERCISE = 14;
	private static final int REQUEST_F_APPOINTMENT = 15;
	private static final int REQUEST_F_TREATMENT = 16;
	private static final int REQUEST_RANGE = 20;
	/**
	 * From the profile selector, result -5 switches to the returned profile and -6 means no
	 * profile is left.
	 */
	private static final int REQUEST_SWITCH_PROFILE = 30;
	/**
	 * Server id of the selected profile; it starts empty and is sent with list-screen launches.
	 */
	private String profileServerId = "";
	/**
	 * Tag set last confirmed by JPush or rebuilt from stored profiles; it is null until one of
	 * those happens, which makes the first sync send.
	 */
	private Set<String> jpushTags = null;
	/**
	 * True while a tag upload is still needed; onDestroy saves it as JPUSH_GROUP_FLAG and
	 * initProfileAndTags reads it back.
	 */
	private boolean jpushTagsFlag = true;
	/**
	 * Local id of the profile that launches and queries use; 0 means no profile is selected.
	 */
	private int selectedProfileId;
	private Context context = this;
	/**
	 * Shared repository instance used for all profile, range, reading and reminder queries.
	 */
	private DiabetesRepository dataManager = DiabetesRepository.getInstance();
	/**
	 * Taken from MainActivity.getSingleBean in onCreate and told of profile changes through
	 * setProfileId.
	 */
	private MainActivity mainActivity = null;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Stays null when no key is stored or its import fails; it is passed as is to uploadProfile.
	 */
	private AesKeyPair cipher  = null; 

	ScrollView scrollView;

	private RelativeLayout popupAlarm;
	private RelativeLayout popupRange;
	private RelativeLayout popupShare;
	private RelativeLayout popupProfile;
	private ImageView addProfileButton;
	private ImageView profilePhoto;
	private RelativeLayout treatmentLayout;
	private RelativeLayout appointmentLayout;
	private RelativeLayout exerciseLayout;
	private RelativeLayout bmiLayout;
	private RelativeLayout bloodPressureLayout;

	private TextView reminderTime;
	private TextView reminderName;
	private TextView noReminderText;

	private BloodGlucose latestGlucose;
	private List<BloodGlucose> glucoseList;
	private Range range;
	private Reminder reminder;
	private Profile currentProfile;
	private RelativeLayout chartContainer;
	private GlucoseChartView chartView;
	private RelativeLayout emptyProfileLayout;

	private SharedPreferences profilePrefs;
	private SharedPreferences systemPrefs;
	private PopupWindow popupMenu;

	/**
	 * Parallel chart lists that refreshDashboard clears and refills before handing them to a new
	 * GlucoseChartView.
	 */
	private LinkedList<Double> glucoseValues = new LinkedList<Double>();
	private LinkedList<Integer> glucoseTypes = new LinkedList<Integer>();
	private ImageView addGlucoseButton;
	private RelativeLayout glucoseLayout;
	private ColorArcProgressBar glucoseProgress;
	private Calendar calendar;
	private RelativeLayout alarmLayout;
	private RelativeLayout rangeLayout;

	private RelativeLayout toggleLayout;
	private LinearLayout expandedPanel;
	private TextView toggleText;
	private ImageView toggleIcon;
	/**
	 * Tracks whether expandedPanel is shown; only the rl_expand click flips it.
	 */
	private boolean toggleExpanded = false;
	private ImageView switchProfileButton;

	/**
	 * Builds the gauge title from the relative date label, a space and the meal-time name for
	 * types 0 to 7. A null reading yields a single space, and an unknown type leaves the name
	 * empty. For example, a type 3 reading gives the date label, a space and R.string.afnoon.
	 */
	private String formatGlucoseSummary(BloodGlucose glucose) {
		String typeName = "";
		String relativeDate = "";
		if (glucose != null) {
			relativeDate = CalendarUtils.relativeDateLabel(this, glucose.getDate());
			switch (glucose.getType()) {
			case 0:
				typeName = getString(R.string.boafter);
				break;
			case 1:
				typeName = getString(R.string.noafter);
				break;
			case 2:
				typeName = getString(R.string.afbfore);
				break;
			case 3:
				typeName = getString(R.string.afnoon);
				break;
			case 4:
				typeName = getString(R.string.afandinner);
				break;
			case 5:
				typeName = getString(R.string.invfafter);
				break;
			case 6:
				typeName = getString(R.string.aftbreakfast);
				break;
			case 7:
				typeName = getString(R.string.aftlunch);
				break;
			}
		}
		return relativeDate + " " + typeName;
	}

	/**
	 * Swaps an am or pm suffix, in any letter case, for the localized string; any other text comes
	 * back unchanged.
	 */
	private String localizeAmPm(String amPm) {
		if (amPm.equalsIgnoreCase("am"))
			amPm = getString(R.string.am);
		else if (amPm.equalsIgnoreCase("pm"))
			amPm = getString(R.string.pm);
		return amPm;
	}

	/**
	 * Drops the popup menu under the anchor view, 40 pixels lower; initPopupMenu must have run
	 * first.
	 */
	private void showPopup(View view) {
		popupMenu. showAsDropDown(view, 0, 40) ;
	}

	/**
	 * The bitmap is loaded whether or not the profile has a photo, but it is shown only when
	 * isHavePhoto is true; otherwise the empty-person icon is used.
	 */
	private void showProfilePhoto(Profile profile) {
		Resources resources = getResources();
		Bitmap bitmap = ImageUtils.loadImageOrDefault(resources, getFilesDir(),
				profile.getId());
		if (profile.isHavePhoto()) {
			profilePhoto.setImageBitmap(bitmap);
		} else {
			profilePhoto.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_person_empty));
		}
	}

	/**
	 * Records the profile's diabetes type label in preferences. It then seeds the stored range
	 * with its defaults only if every listed limit is still zero, so a range that already holds
	 * values is left untouched.
	 */
	private void initDefaultRange(int profileId) {
		Profile profile = dataManager.getProfile(profileId);
		if (profile != null) {
			Range range = dataManager.getRangeById(profileId);

			int diabetesType = profile.getDiabetesType();
			if(diabetesType==0) diabetesType=2;//如果是未知的话，按ii来算
			// The type indexes Consts.Diabetes_Type_Map to get a string resource id, so after the
			// remap of 0 a label is stored for unknown types too.
			PrefsHelper.saveDiabetesType(this,getString(Consts.Diabetes_Type_Map.get(diabetesType)));
			// Any single nonzero limit skips the seeding.
			if (range.getBeforeMeal() == 0 
					&& range.getAfterMeal() == 0
					&& range.getLowest() == 0 
					&& range.getBmi() == 0
					&& range.getHba1c() == 0 
					&& range.getSystolicMax() == 0
					&& range.getSystolicMin() == 0				
					&& range.getDiastolicMax() == 0
					&& range.getDiastolicMin() == 0
					&& range.getBmiMax() == 0
					&& range.getBmiMin() == 0)
			{

				range.setBeforeMeal(range.getBeforeMealDefault());
				range.setAfterMeal(range.getAfterMealDefault());
				range.setLowest(range.getLowestDefault());
				range.setBmi(range.getBmiDefault());
				range.setHba1c(range.getHba1cDefault());
				range.setSystolicMax(range.getSystolicMaxDefault());
				range.setSystolicMin(range.getSystolicMinDefault());
				range.setDiastolicMax(range.getDiastolicMaxDefault());
				range.setDiastolicMin(range.getDiastolicMinDefault());
				range.setUploaded(0);
				range.setBmiMax(range.getBmiMaxDefault());
				range.setBmiMin(range.getBmiMinDefault());
				dataManager.saveRange(range);
			}
		}

	}

	/**
	 * Builds the focusable profile-photo popup once. Each of its four items routes to onClick,
	 * which dismisses the popup before starting the item's screen.
	 */
	private void initPopupMenu() {
		View popupView = LayoutInflater.from(context).inflate(
				R.layout.view_popup_menu, null);
		popupMenu = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupMenu.setTouchable(true);
		popupMenu.setTouchInterceptor(new TrackingHomeTouchListener(
				TrackingHomeActivity.this));
		// 这个必须设置，点击popupwindow外的区域让popupwindow消失
		// ，给popupwindow设置背景，但是不一定是真的颜色。只要设置就可以点外边让popupwindow消失了。
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		popupAlarm = (RelativeLayout) popupView
				.findViewById(R.id.rl_popup_menu_alarm);
		popupRange = (RelativeLayout) popupView
				.findViewById(R.id.rl_popup_menu_range);
		popupShare = (RelativeLayout) popupView
				.findViewById(R.id.rl_popup_menu_share);
		popupProfile = (RelativeLayout) popupView
				.findViewById(R.id.rl_popup_menu_profile);
		popupAlarm.setOnClickListener(this);
		popupRange.setOnClickListener(this);
		popupShare.setOnClickListener(this);
		popupProfile.setOnClickListener(this);
	}

	/**
	 * The guard makes a dismiss call harmless when the popup is already closed.
	 */
	private void dismissPopup() {
		if (popupMenu.isShowing()) {
			popupMenu.dismiss();
		}
	}

	/**
	 * Must run after setContentView. The add-glucose button is registered for long clicks, but
	 * onLongClick has no case for it, so its long press returns false.
	 */
	private void initViews() {
		glucoseProgress = (ColorArcProgressBar) findViewById(R.id.colorArcProgressBar1);
		switchProfileButton = (ImageView) findViewById(R.id.iv_switch_profile);
		addProfileButton = (ImageView) findViewById(R.id.iv_add_profile);
		emptyProfileLayout = (RelativeLayout) findViewById(R.id.rl_no_profile);
		profilePhoto = (ImageView) findViewById(R.id.civ_selected_profile);
		toggleLayout = (RelativeLayout) findViewById(R.id.rl_expand);
		expandedPanel = (LinearLayout) findViewById(R.id.trackingScroll);
		toggleText = (TextView) findViewById(R.id.textView34);
		toggleIcon = (ImageView) findViewById(R.id.imageView69);
		scrollView = (ScrollView) findViewById(R.id.scrollView3);
		bloodPressureLayout = (RelativeLayout)this.findViewById(R.id.rl_AfterTracking_BloodPressure);
		bmiLayout = (RelativeLayout)this.findViewById(R.id.rl_AfterTracking_Bmi);
		appointmentLayout = (RelativeLayout)this.findViewById(R.id.rl_AfterTracking_Appointment);
		exerciseLayout = (RelativeLayout)this.findViewById(R.id.rl_AfterTracking_Exercise);
		treatmentLayout = (RelativeLayout) this.findViewById(R.id.rl_AfterTracking_Treatment);
		addGlucoseButton = (ImageView) findViewById(R.id.rl_head);
		glucoseLayout = (RelativeLayout) findViewById(R.id.rl_bg_progress);
		rangeLayout = (RelativeLayout) findViewById(R.id.rl_range);
		alarmLayout = (RelativeLayout) findViewById(R.id.rl_alarm);
		reminderTime = (TextView) findViewById(R.id.tv_alarm_time);
		reminderName = (TextView) findViewById(R.id.tv_alarm_name);
		noReminderText = (TextView) findViewById(R.id.tv_no_alarm);
		alarmLayout.setOnClickListener(this);
		rangeLayout.setOnClickListener(this);
		glucoseLayout.setOnClickListener(this);
		addGlucoseButton.setOnLongClickListener(this);
		addGlucoseButton.setOnClickListener(this);
		bloodPressureLayout.setOnClickListener(this);
		bmiLayout.setOnClickListener(this);
		appointmentLayout.setOnClickListener(this);
		exerciseLayout.setOnClickListener(this);
		treatmentLayout.setOnClickListener(this);
		bloodPressureLayout.setOnLongClickListener(this);
		bmiLayout.setOnLongClickListener(this);
		appointmentLayout.setOnLongClickListener(this);
		exerciseLayout.setOnLongClickListener(this);
		treatmentLayout.setOnLongClickListener(this);
		addProfileButton.setOnClickListener(this);
		switchProfileButton.setOnClickListener(this);
		
		profilePhoto.setOnClickListener(this);
		toggleLayout.setOnClickListener(this);
		glucoseProgress.setOnClickListener(this);
	}

	/**
	 * Resolves the selected profile from the id saved under profileId, defaulting to the first
	 * stored profile and falling back to the first profile when that id no longer exists. It then
	 * ensures trackers and a default range exist, seeds empty range limits, tells MainActivity and
	 * shows the photo. With no profiles, only the empty layout is shown and selectedProfileId
	 * keeps its old value.
	 */
	private void loadCurrentProfile() {
		List<Profile> profileList = dataManager.getAllProfiles();
		if (profileList.size() != 0) {
			selectedProfileId = profilePrefs.getInt("profileId",
					profileList.get(0).getId());
			Profile currentProfile = dataManager.getProfile(selectedProfileId);
			if (currentProfile == null) {
				currentProfile = profileList.get(0);
			}
			selectedProfileId = currentProfile.getId();

			profileServerId = currentProfile.getServerId();
			dataManager.initTrackersIfEmpty(selectedProfileId);
			dataManager.createDefaultRange(selectedProfileId);
			initDefaultRange(selectedProfileId);
			mainActivity.setProfileId(selectedProfileId);
			this.currentProfile = dataManager.getProfile(selectedProfileId);
			showProfilePhoto(this.currentProfile);
			emptyProfileLayout.setVisibility(View.GONE);

		} else {
			emptyProfileLayout.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Rebuilds the tag set from every stored profile and sends it only when it differs from
	 * jpushTags; gotResult then records the outcome. For example, two type 2 profiles with
	 * different server ids give three tags: both server ids and JPUSH_GROUP_TAGS[1], because the
	 * set drops the repeated group tag.
	 */
	private void syncJpushTags() {
		Set<String> tagSet = new HashSet<String>();
		List<Profile> profileList = dataManager.getAllProfiles();
		for(int i=0;i<profileList.size();i++){
			Profile profile=profileList.get(i);
			tagSet.add(profile.getServerId());
			int diabetesType = profile.getDiabetesType();
			if(diabetesType>0){
				// Type n maps to index n-1, so type 0 adds no group tag.
				tagSet.add(Consts.JPUSH_GROUP_TAGS[diabetesType-1]);
				}
		}
		// Set equality ignores order, so only a real change in the tags leads to setTags.
		if(jpushTags!=null&&jpushTags.equals(tagSet)){
			jpushTagsFlag=false;
		}else{
			jpushTagsFlag = true;
			JPushInterface.setTags(getApplicationContext(),tagSet,this);
		}
	}

	/**
	 * Called from onCreate. It selects the profile the same way loadCurrentProfile does. Then,
	 * when the persisted flag says no sync is pending, it rebuilds jpushTags from the stored
	 * profiles so that syncJpushTags can skip an unchanged resend.
	 */
	public void initProfileAndTags(){
		List<Profile> profileList = dataManager.getAllProfiles();
		if (profileList.size() != 0) {
			selectedProfileId = profilePrefs.getInt("profileId",
					profileList.get(0).getId());
			Profile currentProfile = dataManager.getProfile(selectedProfileId);
			if (currentProfile == null) {
				currentProfile = profileList.get(0);
			}
			selectedProfileId = currentProfile.getId();

			profileServerId = currentProfile.getServerId();
			dataManager.initTrackersIfEmpty(selectedProfileId);
			dataManager.createDefaultRange(selectedProfileId);
			initDefaultRange(selectedProfileId);
			mainActivity.setProfileId(selectedProfileId);
			this.currentProfile = dataManager.getProfile(selectedProfileId);
			showProfilePhoto(this.currentProfile);
			emptyProfileLayout.setVisibility(View.GONE);

		} else {
			emptyProfileLayout.setVisibility(View.VISIBLE);

		}

		SharedPreferences pref = getSharedPreferences("systemInfo", MODE_PRIVATE);
		// Defaults to true, so on first launch jpushTags stays null and the first sync sends.
		jpushTagsFlag = pref.getBoolean("JPUSH_GROUP_FLAG", true);
		if (!jpushTagsFlag) {
			jpushTags = new HashSet<String>();
			for(int i=0;i<profileList.size();i++){
				Profile profile=profileList.get(i);
				int diabetesType = profile.getDiabetesType();
				jpushTags.add(profile.getServerId());
				if(diabetesType>0){
					jpushTags.add(Consts.JPUSH_GROUP_TAGS[diabetesType-1]);
					}
			}
		}
	}

	@Override
	public void onResult(int  code) {
		if( code==DiabetesBaseHandler.ACTION_LOGOUT){	
			finish();
			
		}
	}

	@Override
	public void onCenterClick(CircleImageView view) {
		Intent profileIntent = new Intent();
		profileIntent.setClass(this, ProfileDetailActivity.class);
		profileIntent.putExtra("profileId", view.getProfileId());
		startActivityForResult(profileIntent, 0);
		
	}

	@Override
	public void onRotateEnd(int clickProfileId) {
		mainActivity.setProfileId(clickProfileId);
		}
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * Reloads today's readings, the latest reading, the range and the next reminder for
	 * selectedProfileId, then redraws the gauge, chart and reminder row. Call it after the
	 * selected profile is settled, as onResume does.
	 */
	public void refreshDashboard() {

		org.xclcharts.chart.GlucoseLimits chartData = new org.xclcharts.chart.GlucoseLimits();

		calendar = Calendar.getInstance();
		Calendar today = Calendar.getInstance();
		CalendarUtils.clearTime(today);
		// The span from today's midnight to 86,400,000 ms later bounds the readings fetched for
		// the chart.
		long startDateInMillis = today.getTimeInMillis();
		long endDateInMillis = startDateInMillis + (60 * 60 * 24 * 1000);
		latestGlucose = dataManager.getLatestBloodGlucose(selectedProfileId);
		glucoseList = dataManager.getBloodGlucoseList(selectedProfileId,
				startDateInMillis, endDateInMillis);
		range = dataManager.getRangeById(selectedProfileId);
		if (latestGlucose != null) {
			glucoseProgress.setCurrentValue(latestGlucose.getValue());

			glucoseProgress.setTitle(formatGlucoseSummary(latestGlucose));

			glucoseProgress.setCurrentValues(100);
			// Chart limits come from the range only when there is a latest reading. With a reading
			// but no range, they keep GlucoseLimits' own values and the gauge colour is not
			// changed.
			if (range != null) {
				chartData.setAfterMeal(Double
						.valueOf(range.getAfterMeal()));
				chartData.setBeforeMeal(Double.valueOf(range
						.getBeforeMeal()));
				chartData.setLowest(Double.valueOf(range
						.getLowest()));
				// Colouring needs all three limits above zero; otherwise the gauge is green.
				// Example with a before-meal limit of 7.0 and a lowest of 3.9: a type 0 reading of
				// 8.2 is red, 3.9 or less is orange and 5.5 is green. A value equal to the upper
				// limit is still green.
				if (range.getBeforeMeal() > 0 && range.getAfterMeal() > 0
						&& range.getLowest() > 0) {
					// types 0, 1, 3 and 5 are checked against the before-meal limit
					if (latestGlucose.getType() == 0
							|| latestGlucose.getType() == 1
							|| latestGlucose.getType() == 3
							|| latestGlucose.getType() == 5) {
						if (Float.valueOf(latestGlucose.getValue()) > range
								.getBeforeMeal()) {
							glucoseProgress.setFrontColor1(getResources()
									.getColor(R.color.band_red_end));
							glucoseProgress.setTextColor(getResources()
									.getColor(R.color.band_red_end));
						} else if (Float.valueOf(latestGlucose.getValue()) <= range
								.getLowest()) {
							glucoseProgress.setFrontColor1(getResources()
									.getColor(R.color.band_orange_start));
							glucoseProgress.setTextColor(getResources()
									.getColor(R.color.band_orange_start));
						} else {
							glucoseProgress.setFrontColor1(getResources()
									.getColor(R.color.band_green_start));
							glucoseProgress.setTextColor(getResources()
									.getColor(R.color.band_green_start));
						}
					} else if (latestGlucose.getType() == 2
							|| latestGlucose.getType() == 4
							|| latestGlucose.getType() == 6
							|| latestGlucose.getType() == 7) {
						// Types 2, 4, 6 and 7 are checked against the after-meal limit; any other
						// type leaves the gauge's earlier colours in place.
						if (Float.valueOf(latestGlucose.getValue()) > range
								.getAfterMeal()) {
							glucoseProgress.setFrontColor1(getResources()
									.getColor(R.color.band_red_end));
							glucoseProgress.setTextColor(getResources()
									.getColor(R.color.band_red_end));
						} else if (Float.valueOf(latestGlucose.getValue()) <= range
								.getLowest()) {
							glucoseProgress.setFrontColor1(getResources()
									.getColor(R.color.band_orange_start));
							glucoseProgress.setTextColor(getResources()
									.getColor(R.color.band_orange_start));
						} else {
							glucoseProgress.setFrontColor1(getResources()
									.getColor(R.color.band_green_start));
							glucoseProgress.setTextColor(getResources()
									.getColor(R.color.band_green_start));
						}
					}
				} else {
					glucoseProgress.setFrontColor1(getResources().getColor(
							R.color.band_green_start));
					glucoseProgress.setTextColor(getResources().getColor(
							R.color.band_green_start));
				}
			}
		} else {
			// Without any reading, the gauge reads 0 with a black title and the chart limits are
			// zeroed.
			glucoseProgress.setCurrentValue(0);

			glucoseProgress.setTitle(getString(R.string.no_glucose_data));
			glucoseProgress.setTextColor(Color.BLACK);

			chartData.setAfterMeal(Double.valueOf(0));
			chartData.setBeforeMeal(Double.valueOf(0));
			chartData.setLowest(Double.valueOf(0));

			glucoseProgress.setCurrentValues(0);
		}

		chartContainer = (RelativeLayout) findViewById(R.id.glucose_chart_container);
		
		// The chart spans 90% of the screen width at a fixed height of 800 px, for example 972 px
		// wide on a 1080 px screen.
		int  chartContainerWidth=(int) (getResources().getDisplayMetrics().widthPixels*0.9);
		RelativeLayout.LayoutParams chartParam = new RelativeLayout.LayoutParams(chartContainerWidth,
				800);
		
		chartParam.addRule(RelativeLayout.BELOW,R.id.rl_bg_progress);
		chartParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		if (glucoseValues != null) {
			glucoseValues.clear();
		}
		if (glucoseTypes != null) {
			glucoseTypes.clear();
		}
		// nine empty slots first; each reading is then inserted at its type + 1
		for (int i = 0; i < 9; i++) {
			glucoseValues.add(0.0);
			glucoseTypes.add(0);
		}
		// Insertion shifts the later slots right, so the lists grow past nine entries and a
		// reading's final index depends on the other readings. Example: today's readings of types
		// 2 then 0 are inserted at 3, giving ten entries, then at 1, giving eleven, with the type
		// 2 value now at index 4.
		if (glucoseList != null) {
			for (int i = 0; i < glucoseList.size(); i++) {
				int	type = glucoseList.get(i).getType();
				(glucoseValues).add(1+glucoseList.get(i).getType()
						, Double.valueOf(glucoseList.get(i).getValue()));
				(glucoseTypes).add(1+glucoseList.get(i).getType()
						,glucoseList.get(i).getType());
				

			}
		}

		// The previous chart is removed first, so the container holds at most one chart after a
		// refresh.
		if (chartView != null) {
			chartContainer.removeView(chartView);
			chartView = null;
		}

		chartView = new GlucoseChartView(
				TrackingHomeActivity.this, glucoseValues, glucoseTypes,
				chartData);
		chartContainer.addView(chartView, chartParam);

		// The reminder query uses the current 12-hour time as hh:mm, the AM or PM marker and the
		// weekday. For example, 14:05 on a Sunday is sent as 02:05, PM and 7.
		long theTime = calendar.getTimeInMillis();
		String ampm = calendar.get(Calendar.AM_PM) == 1 ? "PM" : "AM";
		// Sunday, which Calendar numbers 1, is passed as 7 and every other day as Calendar's number
		// less one, so Monday is 1 as in Alert.weekDay.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1 == 0 ? 7
				: calendar.get(Calendar.DAY_OF_WEEK) - 1;
		Date date = new Date(theTime);
		SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm");
		String timeString = dateFormat.format(date);
		reminder = dataManager.getNextReminder(selectedProfileId, ampm,
				timeString, dayOfWeek);

		if (reminder != null) {
			noReminderText.setVisibility(View.GONE);
			reminderName.setVisibility(View.VISIBLE);
			reminderTime.setVisibility(View.VISIBLE);
			// The stored alert time is read as five characters in h:mm form followed by an am or
			// pm suffix; for example, 08:30PM shows the localized pm text and then 8:30. A parse
			// failure or a shorter string is logged and leaves the previous time text, but the
			// medicine name is still set.
			SimpleDateFormat df = new SimpleDateFormat("h:mm");
			try {
				Date date2 = df.parse(reminder.getAlertTime()
						.substring(0, 5));
				String amPm = localizeAmPm(reminder.getAlertTime().substring(
						5));
				reminderTime.setText(amPm + df.format(date2));
			} catch (Exception e) {
				e.printStackTrace();
			}
			reminderName.setText(reminder.getMedicineName());
		} else {
			noReminderText.setVisibility(View.VISIBLE);
			reminderName.setVisibility(View.GONE);
			reminderTime.setVisibility(View.GONE);
		}

	}

	/**
	 * Shows the dashboard help image once. It needs the refreshDashboard flag in systemPrefs still
	 * true, a selected profile id above 0 and AppUtils.consumeFirstRunFlag returning true; after
	 * that the flag is cleared. systemPrefs is assigned in onResume, so this must not run before
	 * that.
	 */
	public void showFirstRunHelp() {
		boolean shouldShow = systemPrefs.getBoolean("refreshDashboard", true);// 此参数控制是否显示首页帮助，显示后置为false
		if (shouldShow) {
			if ((selectedProfileId > 0)
					&& AppUtils.consumeFirstRunFlag(this,
					"FIRST_RUN_DASHBOARD_V3") // 是否第一次运行首页的帮助显示
			) {
				mainActivity.showHelpImgWithPicId(R.drawable.welcome_profile);
				SharedPreferences.Editor sPEditor = systemPrefs.edit();

				sPEditor.putBoolean("refreshDashboard", false);

				sPEditor.apply();
			}

		}
	}

	@Override
	public void gotResult(int statusCode, String message, Set<String> tagSet) {
		if (statusCode==0) {
			this.jpushTags = tagSet;
			jpushTagsFlag = false;
		}else{
			jpushTagsFlag = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Results from ProfileDetailActivity are checked in this order: RESULT_OK, the Delete and
		// UpdateHead ordinals, -5, 10, then any result that carries extras.
		case REQUEST_C_BLOOD_GLUCOSE:
			if (RESULT_OK == resultCode) {
				mainActivity.setProfileId(selectedProfileId);
			}else if(resultCode == ProfileDetailResultCode.Delete.ordinal()){
				if(dataManager.getAllProfiles().size()!=0){
					selectedProfileId = dataManager.getFirstProfileId();
					emptyProfileLayout.setVisibility(View.GONE);
				}else{
					emptyProfileLayout.setVisibility(View.VISIBLE);
					mainActivity.setProfileId(0);
					selectedProfileId=0;
				}
			}else if(resultCode == ProfileDetailResultCode.UpdateHead.ordinal()){
				if(dataManager.getAllProfiles().size()!=0){
					emptyProfileLayout.setVisibility(View.GONE);
					selectedProfileId = data.getIntExtra("profileId", 0);
					// The id from the extra is replaced at once by the one saved under profileId,
					// which falls back to the first profile.
					selectedProfileId = this.getSharedPreferences("profile",Context.MODE_PRIVATE).getInt("profileId",dataManager.getAllProfiles().get(0).getId());
					Profile currentProfile = dataManager.getProfile(selectedProfileId);
					dataManager.initTrackersIfEmpty(selectedProfileId);
					dataManager.createDefaultRange(selectedProfileId);
					initDefaultRange(selectedProfileId);
					showProfilePhoto(currentProfile);
				}else{
					emptyProfileLayout.setVisibility(View.VISIBLE);
					mainActivity.setProfileId(0);
				}
			
			}else if( -5== resultCode){
				emptyProfileLayout.setVisibility(View.GONE);
				selectedProfileId =data.getIntExtra("profileId", 0);
				mainActivity.setProfileId(selectedProfileId);
				Profile currentProfile = dataManager.getProfile(selectedProfileId);
				dataManager.initTrackersIfEmpty(selectedProfileId);
				dataManager.createDefaultRange(selectedProfileId);
				initDefaultRange(selectedProfileId);
			}else if(10== resultCode){
				emptyProfileLayout.setVisibility(View.GONE);
				selectedProfileId =data.getIntExtra("profileId", 0);
				mainActivity.setProfileId(selectedProfileId);
				Profile currentProfile = dataManager.getProfile(selectedProfileId);
				dataManager.initTrackersIfEmpty(selectedProfileId);
				dataManager.createDefaultRange(selectedProfileId);
				initDefaultRange(selectedProfileId);
			}else if(data!=null&&data.getExtras()!=null){
				emptyProfileLayout.setVisibility(View.GONE);
				selectedProfileId =data.getIntExtra("profileId",dataManager.getFirstProfileId());
				mainActivity.setProfileId(selectedProfileId);
				Profile currentProfile = dataManager.getProfile(selectedProfileId);
				dataManager.initTrackersIfEmpty(selectedProfileId);
				dataManager.createDefaultRange(selectedProfileId);
				initDefaultRange(selectedProfileId);
				
			}
			break;
		// Glucose entries upload on RESULT_OK, while the other add screens signal a save with -2
		// to -5; each upload reports back to onResult.
		case REQUEST_A_BLOOD_GLUCOSE:
			if (RESULT_OK == resultCode) {
				UploadUtil.uploadBloodGlucose(TrackingHomeActivity.this,dataManager, this);
			}
			break;
		case REQUEST_A_BLOOD_PRESSURE:
			if (-2 == resultCode) {
				UploadUtil.uploadBloodPressure(TrackingHomeActivity.this,dataManager, this);
			}
			break;
		case REQUEST_A_BMI:
			if (-3 == resultCode) {
				UploadUtil.uploadBMI(TrackingHomeActivity.this,dataManager, this);
			}
			break;
		case REQUEST_A_EXERCISE:
			if (-4 == resultCode) {
				UploadUtil.uploadExercise(TrackingHomeActivity.this,dataManager, this);
			}
			break;
		case REQUEST_A_APPOINTMENT:
			if (-5 == resultCode) {
				UploadUtil.uploadAppointment(TrackingHomeActivity.this,dataManager, this);
			}
			break;
		case REQUEST_SWITCH_PROFILE:

			// Result -5 switches to the returned profile (1 when the extra is missing) and
			// refreshes its server id, trackers, range and photo.
			if (-5 == resultCode) {
				emptyProfileLayout.setVisibility(View.GONE);
				selectedProfileId = data.getIntExtra("profileId", 1);
				currentProfile = dataManager.getProfile(selectedProfileId);
				profileServerId = currentProfile.getServerId();
					mainActivity.setProfileId(selectedProfileId);
					dataManager.initTrackersIfEmpty(selectedProfileId);
				dataManager.createDefaultRange(selectedProfileId);
				initDefaultRange(selectedProfileId);
				showProfilePhoto(currentProfile);
			} else if(-6 == resultCode){
				emptyProfileLayout.setVisibility(View.VISIBLE);
				selectedProfileId=0;
				SharedPreferences pref = this.getSharedPreferences("profile",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("showRangePopup", true);
				editor.commit();
			} 
			
			break;
		default:
			break;
		}
		if(resultCode!=ProfileDetailResultCode.None.ordinal()){
			jpushTagsFlag=true;
		}
	}

	@Override
	public void onClick(View v) {

		Intent jump = new Intent();
		jump.putExtra("profileId", selectedProfileId);
		jump.putExtra("profileServerId", profileServerId);
		switch (v.getId()) {
		case R.id.rl_AfterTracking_BloodPressure:
			jump.setClass(this, BloodPressureActivity.class);
			startActivityForResult(jump, REQUEST_F_BLOOD_PRESSURE);
			break;
		case R.id.rl_AfterTracking_Bmi:
			jump.setClass(this, BMIActivity.class);
			startActivityForResult(jump, REQUEST_F_BMI);
			break;
		case R.id.rl_AfterTracking_Exercise:
			jump.setClass(this, ExerciseActivity.class);
			startActivityForResult(jump, REQUEST_F_EXERCISE);
			break;

		case R.id.rl_AfterTracking_Appointment:
			jump.setClass(this, AppointmentActivity.class);
			startActivityForResult(jump, REQUEST_F_APPOINTMENT);
			break;
		case R.id.rl_AfterTracking_Treatment:
			jump.setClass(this, TreatmentSummaryActivity.class);
			startActivityForResult(jump, REQUEST_F_TREATMENT);
			break;
		case R.id.iv_add_profile:
			jump.putExtra("profileId", selectedProfileId);
			 jump.setClass(this, ProfileDetailActivity.class);
			startActivityForResult(jump, 0);
			break;
		case R.id.iv_switch_profile:
			Intent jump1 = new Intent();
			jump1.setClass(this, SelectProfileActivity.class);
			startActivityForResult(jump1, REQUEST_SWITCH_PROFILE);
			break;
		case R.id.rl_head:
			jump.setClass(context, AddBloodGlucoseActivity.class);
			
			startActivityForResult(jump, REQUEST_A_BLOOD_GLUCOSE);
			break;
		case R.id.civ_selected_profile:
			showPopup(v);
			break;
		case R.id.rl_expand:
			// Collapsing hides the panel and scrolls back to the top.
			if (toggleExpanded) {
				toggleExpanded = false;
				expandedPanel.setVisibility(View.GONE);
				toggleText.setText(getString(R.string.expand));
				toggleIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.arrow_open_icon_small));
				scrollView.scrollTo(0, 0);
			} else {
				toggleExpanded = true;
				expandedPanel.setVisibility(View.VISIBLE);
				toggleText.setText(getString(R.string.retract));
				toggleIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.arrow_close_icon_small));
				// The scroll task is posted rather than run inline, so it runs after the panel's
				// visibility change has been handled.
				scrollView.post(new TrackingHomeScrollTask(
						TrackingHomeActivity.this));
			}
			break;
		case R.id.colorArcProgressBar1:/** 测量记录 */
			
			jump.setClass(this, BloodGlucoseActivity.class);
			startActivityForResult(jump, REQUEST_F_BLOOD_GLUCOSE);
			break;
		case R.id.rl_bg_progress:
			jump.setClass(this, BloodGlucoseActivity.class);
			startActivityForResult(jump, REQUEST_F_BLOOD_GLUCOSE);
			break;
		case R.id.rl_alarm:
			jump.putExtra("profileId", selectedProfileId);
			jump.setClass(this, AlarmActivity.class);
			startActivity(jump);
			break;
		case R.id.rl_range:
			jump.putExtra("profileId", selectedProfileId);
			jump.setClass(this, RangeActivity.class);
			startActivityForResult(jump, REQUEST_RANGE);
			break;
		case R.id.rl_popup_menu_alarm:
			dismissPopup();
			jump.putExtra("profileId", selectedProfileId);
			jump.setClass(this, AlarmActivity.class);
			startActivity(jump);
			break;
		case R.id.rl_popup_menu_range:
			dismissPopup();
			jump.putExtra("profileId", selectedProfileId);
			jump.setClass(this, RangeActivity.class);
			startActivityForResult(jump, REQUEST_RANGE);
			break;
		case R.id.rl_popup_menu_share:
			// Tags are synced again before the share screen opens, whatever jpushTagsFlag says.
			syncJpushTags();
			dismissPopup();
			Intent share = new Intent();
			share.putExtra("profileId", selectedProfileId);
			share.setClass(this, WechatShareActivity.class);
			startActivity(share);
			break;
		case R.id.rl_popup_menu_profile:
			dismissPopup();
			jump.putExtra("profileId", selectedProfileId);
			jump.setClass(this, ProfileDetailActivity.class);
			startActivityForResult(jump, 0);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tracking_home);
		profilePrefs = getSharedPreferences("profile", Context.MODE_PRIVATE);
		mainActivity = MainActivity.getSingleBean();
		initViews();
		initPopupMenu();
		initProfileAndTags();
		final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		// Concatenating with an empty string turns a null identifier into the text null, so
		// hashCode is never called on null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
		// The Android id hash fills the high 64 bits of the UUID. For the low 64 bits, the device
		// id hash is shifted up 32 bits and ORed with the SIM serial hash.
		UUID deviceUuid = new UUID(androidId.hashCode(),((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		deviceId = deviceUuid.toString();	
		SharedPreferences pref = this.getSharedPreferences("systemInfo", MODE_PRIVATE);
		// A stored key, if there is one, is imported into cipher for profile uploads; an invalid
		// key is logged and cipher stays null.
		String profileEncryptKey = pref.getString("PROFILE_ENCRYPT_KEY", null);
		if(profileEncryptKey!=null){
			try {
				cipher = CryptoHelper.importKey(profileEncryptKey);
			} catch (InvalidKeyException e1) {
				e1.printStackTrace();
			}
		}
				
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedPreferences pref = this.getSharedPreferences("systemInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("JPUSH_GROUP_FLAG", jpushTagsFlag);
		editor.commit();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long now = System.currentTimeMillis();
			if (now - lastBackPressTime >= 2000) {
				Toast.makeText(this, getString(R.string.double_touch_to_exit),
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = now;
			} else {
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onLongClick(View v) {
		Intent jump = new Intent();
		jump.putExtra("profileId", selectedProfileId);
		switch (v.getId()) {
		case R.id.rl_AfterTracking_BloodPressure:
			jump.setClass(context, AddBloodPressureActivity.class);
			
			startActivityForResult(jump, REQUEST_A_BLOOD_PRESSURE);
			break;
		case R.id.rl_AfterTracking_Bmi:
			jump.setClass(context, AddBMIActivity.class);
			
			startActivityForResult(jump, REQUEST_A_BMI);
			break;
		case R.id.rl_AfterTracking_Exercise:
			jump.setClass(context, AddExerciseActivity.class);
			
			startActivityForResult(jump, REQUEST_A_EXERCISE);
			break;

		case R.id.rl_AfterTracking_Appointment:
			jump.setClass(context, AddAppointmentActivity.class);
			
			startActivityForResult(jump, REQUEST_A_APPOINTMENT);
			break;
		
		case R.id.rl_AfterTracking_Treatment:
			jump.putExtra("profileServerId", profileServerId);
			jump.setClass(this, TreatmentSummaryActivity.class);
			startActivityForResult(jump, REQUEST_F_TREATMENT);
			break;

		default:
			return false;
		}
		return true;
	}

	@Override
	protected void onResume() {

		super.onResume();
		loadCurrentProfile();
		refreshDashboard();
		if(AppUtils.hasAccountLogin(this)){
		UploadUtil.uploadProfile(TrackingHomeActivity.this,
				dataManager, deviceId,cipher, this);
		UploadUtil.uploadHealthIndicator(TrackingHomeActivity.this,
				dataManager, this);
		DeleteRequest.requestDelete(TrackingHomeActivity.this, dataManager,
				Consts.DELETE_TYPE_PROFILE, this);
		// The current-profile upload runs only when it is flagged as not uploaded and a stored
		// profile id above 0 exists.
		if (PrefsHelper.isCurProUploaded(TrackingHomeActivity.this) == false
				&& PrefsHelper.getProfileId(TrackingHomeActivity.this) > 0) {
			UploadUtil.uploadCurrentProfile(TrackingHomeActivity.this,
					dataManager, this);
		}
		UploadUtil.uploadDietInfo(TrackingHomeActivity.this,
				dataManager, this);
		}
		// systemPrefs is first assigned here, so showFirstRunHelp is only reached after it is set.
		systemPrefs = getSharedPreferences("systemInfo", MODE_PRIVATE);
		boolean shouldShow = systemPrefs.getBoolean("refreshDashboard", true);// 此参数控制是否显示首页帮助，显示后置为false
		if (shouldShow) {
			showFirstRunHelp();
		}
		 // Tags are sent again only while a send is pending or unconfirmed, or after a result from
		 // a launched screen set the flag.
		 if(jpushTagsFlag){
			 syncJpushTags();
		}
		 // Errors from the tracking event are swallowed, so they cannot stop onResume.
		 try{
			 PrefsHelper.sendTrackingEventWithType(TrackingHomeActivity.this,
				"100029668&rt=2&o=&ViewPage=Trackers");
		 }catch(Exception e){
			
		 }
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
