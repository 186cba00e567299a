/*
 * Runs the tracker dashboard for the selected health profile. It fills each grid tile with that
 * profile's latest stored reading and opens add, detail, profile, range, alarm and demo screens,
 * each with its own request code. onActivityResult then reselects the profile and rebuilds the
 * grid. Most methods read the shared profile fields (currentProfileId, currentProfileServerId,
 * currentProfile), which only reloadProfiles, onActivityResult and their helpers write.
 * Push-service tags are rebuilt in onResume while tagsNeedUpdate is set, and that flag is saved in
 * onDestroy for the next onCreate. When an account is logged in, onResume also uploads pending
 * data.
 */
package com.zensalio.diabetes.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.MainActivity;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.adapter.TrackingListAdapter;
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
import com.zensalio.diabetes.activity.widget.DragGridView;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Appointment;
import com.zensalio.diabetes.model.BMI;
import com.zensalio.diabetes.model.BloodGlucose;
import com.zensalio.diabetes.model.BloodPressure;
import com.zensalio.diabetes.model.Exercise;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.ProfileDetailResultCode;
import com.zensalio.diabetes.model.Range;
import com.zensalio.diabetes.model.Tracker;
import com.zensalio.diabetes.utils.AesKeyPair;
import com.zensalio.diabetes.utils.CalendarUtils;
import com.zensalio.diabetes.utils.CryptoHelper;
import com.zensalio.diabetes.utils.DateHelper;
import com.zensalio.diabetes.utils.DeleteRequest;
import com.zensalio.diabetes.utils.DiabetesBaseHandler;
import com.zensalio.diabetes.utils.ImageUtils;
import com.zensalio.diabetes.utils.IntCallback;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.UploadUtil;
import com.zensalio.diabetes.view.CircleImageView;
import com.zensalio.diabetes.view.OnRotateListener;

import java.security.InvalidKeyException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Serves as the click listener for its own views, the push-service tag callback, the IntCallback
 * that upload and delete helpers report back to, and the profile-rotation listener.
 */
public class TrackingActivity extends Activity implements View.OnClickListener, TagAliasCallback, IntCallback, OnRotateListener  {
	
	private TextView profileNameView;
	private LinearLayout menuLayout;
	
	private DragGridView dashboardGrid;
	
	/** server id of the current profile **/
	private String currentProfileServerId = "";
	/**
	 * Zero means no profile is selected; several branches act only when this is greater than zero.
	 */
	private int currentProfileId;
	private Profile currentProfile;
	
	private RelativeLayout noProfileLayout;

	private ImageView profileEditButton;
	private ImageView profileSwitchButton; 
  
	/**
	 * Last tag set the push service accepted, or the set rebuilt from profiles in reloadProfiles;
	 * null until one of those runs, which makes refreshJPushTags send tags.
	 */
	private Set<String> jpushTags = null;
	/**
	 * True makes onResume recompute and resend push tags; cleared only on a successful callback or
	 * when the computed tags match jpushTags, and persisted as JPUSH_GROUP_FLAG in onDestroy.
	 */
	private boolean tagsNeedUpdate = true;
	private Context context = this;
	/**
	 * Rebuilt on every reloadTrackers call and handed to the adapter, with the extra add tile as
	 * its last element.
	 */
	List<Tracker> trackers;
	
	TrackingListAdapter trackerAdapter;
	
	DiabetesRepository dataManager = DiabetesRepository.getInstance();
	
	/**
	 * Taken from MainActivity.getSingleBean() in onCreate; it stays null until then, so the
	 * methods that call setProfileId must not run earlier.
	 */
	private MainActivity mainActivity = null;
	
	/**
	 * Built once in onCreate and passed to the profile upload in onResume.
	 */
	private String deviceUuid;
	
	/**
	 * The "profile" preferences, whose "profileId" key holds the profile selected on a previous
	 * run.
	 */
	private SharedPreferences profilePrefs;
	/**
	 * Shared instance that bindTreatmentTracker overwrites with each treatment date.
	 */
	private Calendar calendar = Calendar.getInstance();
	
	/**
	 * Time of the back press that showed the exit toast; starting at 0 makes the first press
	 * always show the toast.
	 */
	private long lastBackPressTime = 0;
	
	/**
	 * Stays null unless a stored key string imports without error; passed to the profile upload as
	 * it is.
	 */
	private AesKeyPair profileCipher = null;
	
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with CalligraphyContextWrapper before any layout is inflated, so
		// every view of this activity is created through the wrapped context.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	
	/**
	 * Must run after setContentView, because every lookup here searches the inflated layout; it
	 * also restores the menu bar state saved by the menu toggle.
	 */
	private void initViews() {
		
		dashboardGrid = (DragGridView) findViewById(R.id.grid_dashboard);
		
		findViewById(R.id.layout_menu_switch).setOnClickListener(this);
		
		profileNameView = (TextView) findViewById(R.id.text_curr_profile_name);
		
		profileSwitchButton = (ImageView) findViewById(R.id.imageView_filter_by);
		menuLayout = (LinearLayout) findViewById(R.id.menu_bar);
		
		profileSwitchButton.setOnClickListener(this);
		
		
		profileEditButton = (ImageView) findViewById(R.id.imageView_create_profile);
		profileEditButton.setOnClickListener(this);
		
		noProfileLayout = (RelativeLayout)findViewById(R.id.layout_no_profile);
		
		// set right menu button click                       
		findViewById(R.id.tracking_linear_reminder).setOnClickListener(this);
		findViewById(R.id.tracking_linear_range).setOnClickListener(this);
		findViewById(R.id.tracking_linear_demo).setOnClickListener(this);
		
		updateMenuVisibility();
		
		dashboardGrid.invalidate();
	}
	
	/**
	 * Rebuilds the whole grid: it fetches the visible trackers for the current profile, fills each
	 * one with its latest reading, appends the add tile, and installs a new adapter and reorder
	 * listener. The list returned by the repository has to accept add, because the add tile is
	 * appended to it directly.
	 */
	public void reloadTrackers() {		
		trackers = dataManager.getVisibleTrackers(currentProfileId);
		
		for ( int i = 0; i < trackers.size(); i++ ) {
			bindTracker(trackers.get(i));
		}
		
		// trailing "add tracker" tile
		Tracker add = new Tracker();
		add.setVisibility(true);
		add.setOrder(10);
		add.setType(7);
		trackers.add(add);
		
		
		trackerAdapter = new TrackingListAdapter(context, 0, trackers);
		dashboardGrid.setAdapter(trackerAdapter);
		
		dashboardGrid.setOnChangeListener(new TrackingReorderListener(TrackingActivity.this));
		
		// The help image appears only when a profile is selected and consumeFirstRunFlag returns
		// true for this key.
		if(currentProfileId > 0) {
			if(AppUtils.consumeFirstRunFlag(this, "FIRST_RUN_DASHBOARD_V3")) {
				mainActivity.showHelpImgWithPicId(R.drawable.tracker_view_help);
			}
		}
	}
	
	/**
	 * Picks a filler by type code: 0 to 5 load the latest record, 6 blanks every field, and any
	 * other code leaves the tracker unchanged.
	 */
	private void bindTracker(Tracker entity) {
		switch ( entity.getType() ) {
			case 0: // blood glucose
				bindBloodGlucoseTracker(entity);
				break;
			case 1: // blood pressure
				bindBloodPressureTracker(entity);
				break;
			case 2: // BMI
				bindBmiTracker(entity);				
				break;
			case 3: // exercise
				bindExerciseTracker(entity);
				break;
			case 4: // appointment
				bindAppointmentTracker(entity);
				break;
			case 5: // treatment
				bindTreatmentTracker(entity);				
				break;
			case 6:
				fillTracker(entity, "", "", "", "", "", "");
				break;
			default:
				break;
		}
	}

	/**
	 * Maps the reading's type code 0 to 7 to a meal-time label; any other code leaves the label
	 * empty. The label goes into the bgType slot of fillTracker, and with no reading only the
	 * title is set.
	 */
	private void bindBloodGlucoseTracker(Tracker entity) {
		
		String type = "";
		BloodGlucose bg = dataManager.getLatestBloodGlucose(currentProfileId);
		if (bg != null) {
			switch (bg.getType()) {
				case 0:
					type = getString(R.string.BeforeBreakfast);
					break;
				case 1:
					type = getString(R.string.AfterBreakfast);
					break;
				case 2:
					type = getString(R.string.BeforeLunch);
					break;
				case 3:
					type = getString(R.string.AfterLunch);
					break;					
				case 4:
					type = getString(R.string.BeforeDinner);
					break;					
				case 5:
					type = getString(R.string.AfterDinner);
					break;					
				case 6:
					type = getString(R.string.BloodGlucoseType6);
					break;					
				case 7:
					type = getString(R.string.BloodGlucoseType7);
					break;
				default:
					break;
			}

			fillTracker(entity, getString(R.string.BloodGlucose),
						String.valueOf(bg.getValue()),
						getString(R.string.FormatString2),
						CalendarUtils.formatDate(this, bg.getDate()), type, "");
		} else {
			fillTracker(entity, getString(R.string.BloodGlucose), "", "", "", "", "");
		}
	}		
	
	private void bindBloodPressureTracker(Tracker entity) {
		
		BloodPressure bp = dataManager.getLatestBloodPressure(currentProfileId);
		if (bp != null) {
			// The value joins the two pressures with a slash, for example 120 and 80 give
			// "120/80".
			fillTracker(entity, getString(R.string.BloodPressure),
						bp.getHighPressure()+"/"+bp.getLowPressure(),
						getString(R.string.FormatString5),
						CalendarUtils.formatDate(this, bp.getDate()), "", "");
		} else {
			fillTracker(entity, getString(R.string.BloodPressure), "", "", "", "", "");
		}
	}		
	
	private void bindBmiTracker(Tracker entity) {
		
		BMI bmi = dataManager.getLatestBmi(currentProfileId);
		if (bmi != null) {
			fillTracker(entity, getString(R.string.BMI),
						String.valueOf(bmi.getBmi()),
						getString(R.string.FormatString6),
						CalendarUtils.formatDate(this, bmi.getDate()), "", "");
		} else {
			fillTracker(entity, getString(R.string.BMI), "", "", "", "", "");
		}
	}	
	
	/**
	 * The exercise type label goes into the last slot (exType), unlike the blood glucose label,
	 * which uses the bgType slot.
	 */
	private void bindExerciseTracker(Tracker entity) {
		
		String exType = "";
		
		Exercise ex = dataManager.getLatestExercise(currentProfileId);
		if (ex != null) {
			switch (ex.getType()) {
			case 0:
				exType = getString(R.string.Walking);
				break;
			case 1:
				exType = getString(R.string.Running);
				break;
			case 2:
				exType = getString(R.string.Swimming);
				break;
			case 3:
				exType = getString(R.string.Cycling);
				break;
			default:
				break;
			}
			
			// Starts at the current time, so if the stored yyyy-MM-dd string fails to parse, the
			// tile shows today's date instead of stopping.
			Calendar exCalendar = Calendar.getInstance();
			try {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				exCalendar.setTime(df.parse(ex.getDate()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			fillTracker(entity, getString(R.string.Exercise),
						String.valueOf(ex.getDuration()),
						getString(R.string.ExerciseUnit),						
						CalendarUtils.formatDate(this, exCalendar.getTimeInMillis()),
						"", exType);
		} else {
			fillTracker(entity, getString(R.string.Exercise), "", "", "", "", "");
		}
	}		
	
	private void bindAppointmentTracker(Tracker entity) {
		
		Appointment a = dataManager.getLatestAppointment(currentProfileId);
		if (a != null) {
			// This tile shows the appointment's HbA1c value.
			fillTracker(entity, getString(R.string.Appointment),
						String.valueOf(a.getHbA1C()),
						getString(R.string.DefaultUnit),
						CalendarUtils.formatDate(this, a.getDate()),
						"", "");
		} else {
			fillTracker(entity, getString(R.string.Appointment), "", "", "", "", "");
		}
	}
	
	/**
	 * The row is read by position: [0] value, [1] unit, [2] date as yyyy-MM-dd, [3] optional time
	 * as English "hh:mma". For example "08:30PM" is reformatted to "hh:mm a" with the am/pm labels
	 * set by DateHelper. Any exception, such as an unparsable date, skips fillTracker and the tile
	 * keeps its previous fields.
	 */
	private void bindTreatmentTracker(Tracker entity) {

		String[] treatmentInsulin = dataManager.getLatestResultRow(currentProfileId);
		if(treatmentInsulin != null){			
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Date beginDate = null;
			SimpleDateFormat SimpleTimehhmma1 = new SimpleDateFormat("hh:mma", Locale.ENGLISH);
			SimpleDateFormat SimpleTimehhmma2 = new SimpleDateFormat("hh:mm a");
			Date time = null;
			DateHelper.setAmPmLabels(this, SimpleTimehhmma2);
			
			String sTime = "";
			try {
				beginDate = df.parse(treatmentInsulin[2]);
				// Writes to the shared calendar field instead of a local one, so that field ends
				// up holding the last treatment date.
				calendar.setTime(beginDate);
				// With no time stored, sTime stays empty and the tile shows only the date.
				if(treatmentInsulin[3] != null) {					
					time = SimpleTimehhmma1.parse(treatmentInsulin[3]);
					sTime = SimpleTimehhmma2.format(time);						
				}
				fillTracker(entity, getString(R.string.TrackerTreatmentInsulin),
							treatmentInsulin[0],
							treatmentInsulin[1],
							CalendarUtils.formatDate(this, calendar.getTimeInMillis()),							
							sTime,
							"");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			fillTracker(entity, getString(R.string.TrackerTreatmentInsulin), "", "", "", "", "");
		}
	}		

	/**
	 * The fifth argument is stored as bgType and the sixth as exType. Callers put meal labels or
	 * times in the fifth slot and exercise labels in the sixth.
	 */
	private void fillTracker(Tracker entity, String title, String value, String unit, String date, String format, String type) {
		entity.setTitle(title);
		entity.setValue(value);
		entity.setUnit(unit);		
		entity.setTime(date);
		entity.setBgType(format);
		entity.setExType(type);
	}
	
	/**
	 * Request code 9; onActivityResult reloads the grid when this returns RESULT_OK. Without a
	 * profile, only a toast is shown.
	 */
	public void openAddTracking() {
		if(currentProfileId>0){
			Intent intent = new Intent();
			intent.putExtra("profileId", currentProfileId);
			intent.setClass(this, AddTrackingActivity.class);
			startActivityForResult(intent, 9);		
		}else{
			Toast.makeText(TrackingActivity.this, "please creat new profile", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Picks the add screen by comparing the tile title with the same string resources that
	 * fillTracker set. Request codes 1 to 5 each match a case in onActivityResult. A title with no
	 * match, such as the treatment tile, starts nothing.
	 */
	public void openAddTracker(String tracker) {
		
		Intent intent = new Intent();
		intent.putExtra("profileId", currentProfileId);
		
		if ( getString(R.string.BloodGlucose).equals(tracker)) {	
			intent.setClass(context, AddBloodGlucoseActivity.class);
			startActivityForResult(intent, 1);

		} else if ( getString(R.string.BloodPressure).equals(tracker)) {
			intent.setClass(context, AddBloodPressureActivity.class);
			startActivityForResult(intent, 2);
			
		} else if ( getString(R.string.BMI).equals(tracker)) {
			intent.setClass(context, AddBMIActivity.class);
			startActivityForResult(intent, 3);
			
		} else if ( getString(R.string.Exercise).equals(tracker)) {
			intent.setClass(context, AddExerciseActivity.class);
			startActivityForResult(intent, 4);
			
		} else if ( getString(R.string.Appointment).equals(tracker)) {	
			intent.setClass(context, AddAppointmentActivity.class);
			startActivityForResult(intent, 5);
		}
	}
	
	/**
	 * Detail screens use request codes 11 to 16 and also receive the server id. Each one signals a
	 * change by returning its own request code as the result code.
	 */
	public void openTrackerDetail(String tracker) {
		
		Intent intent = new Intent();
		intent.putExtra("profileId", currentProfileId);
		intent.putExtra("profileServerId", currentProfileServerId);
		
		if ( getString(R.string.BloodGlucose).equals(tracker)) {
			intent.setClass(this, BloodGlucoseActivity.class);
			startActivityForResult(intent, 11);
			
		} else if ( getString(R.string.BloodPressure).equals(tracker)) {
			intent.setClass(this, BloodPressureActivity.class);
			startActivityForResult(intent, 12);
			
		} else if ( getString(R.string.BMI).equals(tracker)) {
			intent.setClass(this, BMIActivity.class);
			startActivityForResult(intent, 13);
			
		} else if ( getString(R.string.TrackerTreatmentInsulin).equals(tracker)) {
			intent.setClass(this, TreatmentSummaryActivity.class);			
			startActivityForResult(intent, 16);
			
		} else if ( getString(R.string.Exercise).equals(tracker)) {
			intent.setClass(this, ExerciseActivity.class);
			startActivityForResult(intent, 14);
			
		} else if ( getString(R.string.Appointment).equals(tracker)) {
			intent.setClass(this, AppointmentActivity.class);			
			startActivityForResult(intent, 15);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Most branches that select a profile repeat the same steps: set the id on MainActivity,
		// read the profile, show its name, prepare trackers and the default range, fill in range
		// defaults, then rebuild the grid.
		switch ( requestCode ) {
		
			case 0: // click current profile name
				// RESULT_OK from the profile screen means a profile was added, and the newest
				// profile id is taken as the selection.
				if ( RESULT_OK == resultCode ) { // from add profile
					currentProfileId = dataManager.getLatestProfileId();
					mainActivity.setProfileId(currentProfileId);
				
					// Id 0 means no profile exists, so only the grid is rebuilt, for the empty
					// profile.
					if ( currentProfileId == 0 ) { // no profile condition
						reloadTrackers();
						
					} else if ( currentProfileId > 0 ) { // current profile exist
						noProfileLayout.setVisibility(View.GONE);
						Profile profile = dataManager.getProfile(currentProfileId);
						currentProfileServerId = profile.getServerId();
						profileNameView.setText(profile.getName());
						
						dataManager.prepareTrackers(currentProfileId);
						dataManager.createDefaultRange(currentProfileId);
						initRangeDefaults(currentProfileId);
						loadProfilePhoto(profile);
						
						reloadTrackers();
					}
					
				} else { // from edit profile
					// After a photo update the intent's profileId is replaced by the one stored in
					// the "profile" preferences, or by the first profile's id if none is stored.
					if (ProfileDetailResultCode.UpdateHead.ordinal() == resultCode) {
						if(dataManager.getAllProfiles().size() == 0) {
							noProfileLayout.setVisibility(View.VISIBLE);
							mainActivity.setProfileId(0);
						} else {
							noProfileLayout.setVisibility(View.GONE);
							
							currentProfileId = data.getIntExtra("profileId", 0);
							SharedPreferences boxPref = getSharedPreferences("profile", MODE_PRIVATE);
							currentProfileId = boxPref.getInt("profileId", 
									dataManager.getAllProfiles().get(0).getId());
							Profile profile = dataManager.getProfile(currentProfileId);
							profileNameView.setText(profile.getName());
							
							dataManager.prepareTrackers(currentProfileId);
							dataManager.createDefaultRange(currentProfileId);
							initRangeDefaults(currentProfileId);
							loadProfilePhoto(profile);
							
							reloadTrackers();
						}
					} else if (-5 == resultCode ) { // from proceeding
						noProfileLayout.setVisibility(View.GONE);
						
						currentProfileId = data.getIntExtra("profileId", 0);
						mainActivity.setProfileId(currentProfileId);
						Profile profile = dataManager.getProfile(currentProfileId);
						currentProfileServerId = profile.getServerId();
						profileNameView.setText(profile.getName());
						
						dataManager.prepareTrackers(currentProfileId);
						dataManager.createDefaultRange(currentProfileId);
						initRangeDefaults(currentProfileId);
						
						reloadTrackers();
					} else if ( 10 == resultCode ) { // from Delete Profile
						noProfileLayout.setVisibility(View.GONE);
						
						currentProfileId = data.getIntExtra("profileId", 0);
						mainActivity.setProfileId(currentProfileId);
						Profile profile = dataManager.getProfile(currentProfileId);
						currentProfileServerId = profile.getServerId();
						profileNameView.setText(profile.getName());
						
						dataManager.prepareTrackers(currentProfileId);
						dataManager.createDefaultRange(currentProfileId);
						initRangeDefaults(currentProfileId);
						
						reloadTrackers();
					} else if ( data != null && data.getExtras() != null ) { // from edit profile
						// data null condition -- from profile menu back button pressed
						noProfileLayout.setVisibility(View.GONE);
							currentProfileId = data.getIntExtra("profileId", dataManager.getLatestProfileId());
							mainActivity.setProfileId(currentProfileId);
							Profile profile = dataManager.getProfile(currentProfileId);
							profileNameView.setText(profile.getName());
							
							dataManager.prepareTrackers(currentProfileId);
							dataManager.createDefaultRange(currentProfileId);
							initRangeDefaults(currentProfileId);
							
							reloadTrackers();
						}
					}
					break;
					
			case 1: // add blood glucose
				if ( RESULT_OK == resultCode ) {
					reloadTrackers();
					UploadUtil.uploadBloodGlucose(this, dataManager, this);
				}
				break;
			
			case 2:	// add blood pressure
				// The add screens report success with their own codes (-2 to -5) rather than
				// RESULT_OK, and each success rebuilds the grid and then starts the upload for
				// that record type.
				if ( -2 == resultCode ) {
					reloadTrackers();
					UploadUtil.uploadBloodPressure(this, dataManager, this);
				}
				break;
				
			case 3:	// app bmi
				if ( -3 == resultCode ) {
					reloadTrackers();
					UploadUtil.uploadBMI(this, dataManager, this);
				}
				break;
				
			case 4:	// add exercise
				if ( -4 == resultCode ) {
					reloadTrackers();
					UploadUtil.uploadExercise(this, dataManager, this);
				}
				break;
				
			case 5:	// add appointment
				if ( -5 == resultCode ) {
					reloadTrackers();
					UploadUtil.uploadAppointment(this, dataManager, this);
				}
				break;
				
			case 9:
				if ( RESULT_OK == resultCode ) {
					reloadTrackers();
				}				
				break;
			// Detail screens return their request code as the result code when their data changed.
			case 11:
				if ( 11 == resultCode ) {
					reloadTrackers();
				}
				break;
			case 12:
				if ( 12 == resultCode ) {
					reloadTrackers();
				}
				break;
			case 13:
				if ( 13 == resultCode ) {
					reloadTrackers();
				}
				break;
			case 14:
				if ( 14 == resultCode ) {
					reloadTrackers();
				}
				break;
			case 15:
				if ( 15 == resultCode ) {
					reloadTrackers();
				}
				break;
			case 16:
				if ( 16 == resultCode ) {
					reloadTrackers();
				}
				break;
			case 20:
				// The range screen returns 5 when its values changed.
				if ( 5 == resultCode) {
					reloadTrackers();
				}
				break;	
			case 30: // switch profile
				if ( -5 == resultCode) {
					noProfileLayout.setVisibility(View.GONE);
					
					// With no id in the intent, profile 1 is selected by default.
					currentProfileId = data.getIntExtra("profileId", 1);
					currentProfile = dataManager.getProfile(currentProfileId);
					currentProfileServerId = currentProfile.getServerId();
					
					mainActivity.setProfileId(currentProfileId);
					profileNameView.setText(currentProfile.getName());
					
					dataManager.prepareTrackers(currentProfileId);
					dataManager.createDefaultRange(currentProfileId);
					initRangeDefaults(currentProfileId);
					
					reloadTrackers();
					
					loadProfilePhoto(currentProfile);
					
				} else if ( -6 == resultCode) {
					noProfileLayout.setVisibility(View.VISIBLE);
					currentProfileId = 0;
					
					SharedPreferences boxPref = getSharedPreferences("profile", MODE_PRIVATE);
					SharedPreferences.Editor profileEditor = boxPref.edit();
					profileEditor.putBoolean("showRangePopup", true);
					profileEditor.commit();
				}
				break;
				
			default:
				break;
			}
		
		
		// Any result other than ProfileDetailResultCode.None, from any request, marks the push
		// tags for recomputation in the next onResume.
		if ( ProfileDetailResultCode.None.ordinal() != resultCode ) {
			tagsNeedUpdate = true;
		}
	}
	
	@Override
	public void onResult(int action) {
		// Upload and delete helpers report through this callback; a logout action closes the
		// dashboard.
		if(action == DiabetesBaseHandler.ACTION_LOGOUT) {
			finish();
		}
	}

	/**
	 * The bitmap is loaded even when it won't be used; the default drawable is shown whenever the
	 * profile has no photo.
	 */
	private void loadProfilePhoto(Profile profile) {
		Bitmap photo = ImageUtils.loadImageOrDefault(getResources(), getFilesDir(), profile.getId());		
		if(profile.isHavePhoto()) {
			((ImageView) findViewById(R.id.imageView_profile_head)).setImageBitmap(photo);
		} else {
			((ImageView) findViewById(R.id.imageView_profile_head)).setImageDrawable(getResources().getDrawable(R.drawable.profile_unselect));
		}
	}
	
	
	/**
	 * Uses request code 0, the same as the edit button, so the result goes through the profile
	 * branch of onActivityResult.
	 */
	@Override
	public void onCenterClick(CircleImageView imageView) {
		Intent intent = new Intent();
		intent.setClass(this, ProfileDetailActivity.class);
		intent.putExtra("profileId", imageView.getProfileId());
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Only passes the id to MainActivity; currentProfileId and the grid are left as they are.
	 */
	@Override
	public void onRotateEnd(int profileId) {
		mainActivity.setProfileId(profileId);
	}

	@Override
	public void onClick(View view) {
		switch ( view.getId()) {
		
			// profile name popup
			case R.id.imageView_filter_by:
				// Request code 30 is the profile-switch branch of onActivityResult.
				Intent swithProfile = new Intent();
				swithProfile.setClass(this, SelectProfileActivity.class);
				startActivityForResult(swithProfile, 30);
				break;
			
			case R.id.imageView_create_profile:
				Intent editProfile = new Intent();
				editProfile.putExtra("profileId", currentProfileId);
				editProfile.setClass(this, ProfileDetailActivity.class);
				startActivityForResult(editProfile, 0);				
				break;
			
			// Toggles the menu bar and its companion view together and saves the new state, which
			// updateMenuVisibility reads back on the next start.
			case R.id.layout_menu_switch:
				View t = findViewById(R.id.tracking_linear_t);
				ImageView iv = (ImageView) findViewById(R.id.imageView_menu_switch);
				if(menuLayout.getVisibility() == View.VISIBLE) {
					menuLayout.setVisibility(View.GONE);
					t.setVisibility(View.GONE);
					iv.setBackgroundResource(R.drawable.nav_menu_show);
					
					saveMenuVisibility(false);
				} else {
					menuLayout.setVisibility(View.VISIBLE);
					t.setVisibility(View.VISIBLE);
					iv.setBackgroundResource(R.drawable.nav_menu_hide);
					
					saveMenuVisibility(true);
				}
				break;
				
			case R.id.tracking_linear_reminder:
				Intent updateTreatment = new Intent();
				updateTreatment.putExtra("profileId", currentProfileId);
				updateTreatment.setClass(this, AlarmActivity.class);
				startActivity(updateTreatment);	
				break;
				
			case R.id.tracking_linear_range:
				Intent intent = new Intent();				
				intent.putExtra("profileId", currentProfileId);				
				intent.setClass(this, RangeActivity.class);				
				startActivityForResult(intent, 20);
				break;
				
			case R.id.tracking_linear_demo:
				// Replaces the push tags with the current server id before the demo screen opens.
				setJPushTags();
				
				Intent intentDemo = new Intent();
				intentDemo.putExtra("profileId", currentProfileId);
				intentDemo.setClass(this, DemoActivity.class);
				startActivity(intentDemo);
				break;
				
			default:
				break;
		}
	}

	/**
	 * apply writes in the background, so a read of "showMenu" right afterwards in this process
	 * still sees the new value through the same preferences object.
	 */
	private void saveMenuVisibility(boolean showMenu) {
		SharedPreferences boxPref = getSharedPreferences("systemInfo", MODE_PRIVATE);
		SharedPreferences.Editor videoEditor = boxPref.edit();
		videoEditor.putBoolean("showMenu", showMenu);
		videoEditor.apply();
	}
	
	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		// Code 0 means success, and the accepted set becomes the comparison base for
		// refreshJPushTags. After setJPushTags succeeds, that base is the single server-id tag, so
		// the next refresh sends the group tags again.
		if(responseCode == 0) {
			jpushTags = tags;
			tagsNeedUpdate = false;
			
		} else {
			tagsNeedUpdate = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before setContentView. profilePrefs and
		// mainActivity must be set before reloadProfiles, which reads both.
		super.onCreate(savedInstanceState);
		// 隐藏标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tracking);
		
		profilePrefs = getSharedPreferences("profile", MODE_PRIVATE);
		mainActivity = MainActivity.getSingleBean();
		
		initViews();		
		reloadProfiles();
		
		// device id built from the telephony ids and the Android id
		TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
	    String tmDevice, tmSerial, androidId;
	    tmDevice = "" + tm.getDeviceId();
	    tmSerial = "" + tm.getSimSerialNumber();
	    androidId = "" + Settings.Secure.getString(getContentResolver(),
	    Settings.Secure.ANDROID_ID);
	    UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		this.deviceUuid = deviceUuid.toString();
		
		SharedPreferences systemPrefs = getSharedPreferences("systemInfo", MODE_PRIVATE);
		String keyStr = systemPrefs.getString("PROFILE_ENCRYPT_KEY", null);
		// Without a stored key, or when the import throws, profileCipher stays null.
		if(keyStr != null) {
			try {
				this.profileCipher = CryptoHelper.importKey(keyStr);
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Picks the profile to show: the id stored in preferences, falling back to the first profile
	 * when none is stored or the stored id no longer exists. For example, with profiles 3 and 7
	 * and a stored id of 5, profile 3 is chosen. The grid is rebuilt even when there are no
	 * profiles.
	 */
	public void reloadProfiles() {		
		List<Profile> profiles = dataManager.getAllProfiles();		
		if(profiles.size() == 0){
			noProfileLayout.setVisibility(View.VISIBLE);			
		} else {			
				currentProfileId = profilePrefs.getInt("profileId", 
						profiles.get(0).getId());				
				
				Profile profile = dataManager.getProfile(currentProfileId);
				if(profile==null){					
					profile = profiles.get(0);					
				}
				currentProfileId = profile.getId();				
				currentProfileServerId = profile.getServerId();
				
				dataManager.prepareTrackers(currentProfileId);
				dataManager.createDefaultRange(currentProfileId);
				initRangeDefaults(currentProfileId);
				
				mainActivity.setProfileId(currentProfileId);
				currentProfile = dataManager.getProfile(currentProfileId);
				profileNameView.setText(currentProfile.getName());
				loadProfilePhoto(currentProfile);	
				
				noProfileLayout.setVisibility(View.GONE);
				
				
			}	
		reloadTrackers();
		
		// The flag saved by onDestroy defaults to true. When it is false, the tags are assumed to
		// be registered already, and jpushTags is rebuilt from the profiles so refreshJPushTags
		// has a set to compare against.
		tagsNeedUpdate = getSharedPreferences("systemInfo", MODE_PRIVATE).getBoolean("JPUSH_GROUP_FLAG", true);
		if(!tagsNeedUpdate) {
			jpushTags = new HashSet<String>();
			for(int i = 0; i < profiles.size(); i++) {
				int type = profiles.get(i).getDiabetesType();
				if(type > 0) {
					// Diabetes type n maps to JPUSH_GROUP_TAGS[n - 1], so type 2 uses index 1;
					// type 0 (unset) adds no tag.
					jpushTags.add(Consts.JPUSH_GROUP_TAGS[type - 1]);
				}
			}
		}
	}
	
	/**
	 * Builds one tag per distinct diabetes type across all profiles, since duplicates collapse in
	 * the set. The tags are sent only when they differ from the last accepted set, and
	 * tagsNeedUpdate stays true until gotResult reports success.
	 */
	private void refreshJPushTags() {
		Set<String> tags = new HashSet<String>();
		
		List<Profile> profiles = dataManager.getAllProfiles();
		for(int i = 0; i < profiles.size(); i++) {
			int type = profiles.get(i).getDiabetesType();
			if(type > 0) {
				tags.add(Consts.JPUSH_GROUP_TAGS[type - 1]);
			}
		}
		
		if(jpushTags == null || !jpushTags.equals(tags)) {
			tagsNeedUpdate = true;
			JPushInterface.setTags(getApplicationContext(), tags, this);
		} else {
			tagsNeedUpdate = false;
		}
	}
	
	/**
	 * Does nothing while the server id is null or empty.
	 */
	private void setJPushTags() {		
		if(currentProfileServerId != null && !currentProfileServerId.equals("")){
			Set<String> tags = new HashSet<String>();
			tags.add(currentProfileServerId);			
			JPushInterface.setTags(getApplicationContext(), tags, this);
		}				
	}
	
	private void updateMenuVisibility() {
		SharedPreferences boxPref = getSharedPreferences("systemInfo", MODE_PRIVATE);
		
		// The menu is shown by default when no choice has been saved.
		boolean showMenu = boxPref.getBoolean("showMenu", true);
		View t = findViewById(R.id.tracking_linear_t);
		ImageView iv = (ImageView) findViewById(R.id.imageView_menu_switch);
		
		if(showMenu) {
			menuLayout.setVisibility(View.VISIBLE);
			t.setVisibility(View.VISIBLE);
			iv.setBackgroundResource(R.drawable.nav_menu_hide);
		} else {
			menuLayout.setVisibility(View.GONE);
			t.setVisibility(View.GONE);
			iv.setBackgroundResource(R.drawable.nav_menu_show);
		}
	}
	
	/**
	 * A diabetes type of 0 is saved as type 2. The range counts as unset only when every checked
	 * field is exactly zero; then each field takes its default, is marked not uploaded and is
	 * saved. A range with any nonzero field is left as it is.
	 */
	private void initRangeDefaults(final int profileId) {
		
		Profile profile = dataManager.getProfile(profileId);
		Range range = dataManager.getRangeById(profileId);
		
		// an unset diabetes type is treated as type 2
		int diabetesType = profile.getDiabetesType();
		if(diabetesType == 0){
			diabetesType = 2;
		}		
		PrefsHelper.saveDiabetesType(this, getString(Consts.Diabetes_Type_Map.get(diabetesType)));
		
		if(range.getBeforeMeal() == 0.0f && range.getAfterMeal() == 0.0f &&
		   range.getLowest() == 0.0f && range.getBmi() == 0.0f &&
		   range.getHba1c() == 0.0f && range.getSystolicMax() == 0 &&
		   range.getSystolicMin() == 0 && range.getDiastolicMax() == 0 &&
		   range.getDiastolicMin() == 0 &&
		   range.getBmiMax() == 0.0f && range.getBmiMin() == 0.0f) {
			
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

	@Override
	protected void onResume() {
		super.onResume();
			
		// With an account logged in, every resume sends all profiles, health indicators and
		// pending profile deletions. It also sends the current profile when it is not marked
		// uploaded and the stored profile id is positive.
		if ( AppUtils.hasAccountLogin(this)) {
			UploadUtil.uploadProfile(this, dataManager, deviceUuid, profileCipher, this); // user logged, upload all profiles directly			
			UploadUtil.uploadHealthIndicator(this, dataManager, this);
			DeleteRequest.requestDelete(this, dataManager, Consts.DELETE_TYPE_PROFILE, this);
		
			if( !PrefsHelper.isCurProUploaded(TrackingActivity.this) && PrefsHelper.getProfileId(this) > 0 ){
				UploadUtil.uploadCurrentProfile(this, dataManager, this);
			}
		}		

		dashboardGrid.removeDragImage();
		
		SharedPreferences boxPref = getSharedPreferences("systemInfo", MODE_PRIVATE);
		// A one-shot flag: it is cleared before the grid is rebuilt, so the rebuild runs once per
		// setting.
		boolean needRefresh = boxPref.getBoolean("refreshDashboard", false);
		if (needRefresh) {
			SharedPreferences.Editor videoEditor = boxPref.edit();
			videoEditor.putBoolean("refreshDashboard", false);
			videoEditor.apply();
			reloadTrackers();
		}
		
		if(tagsNeedUpdate) {
			refreshJPushTags();
		}		
		
		// Any exception from the tracking event is dropped so it cannot interrupt onResume.
		try {
			PrefsHelper.sendTrackingEventWithType(TrackingActivity.this,
					"YOUR_SITE_ID&rt=2&o=&ViewPage=Trackers");	
		} catch (Exception e) {
		}
		
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedPreferences boxPref = getSharedPreferences("systemInfo", MODE_PRIVATE);
		SharedPreferences.Editor videoEditor = boxPref.edit();
		// commit writes at once, so the next onCreate reads this value in reloadProfiles.
		videoEditor.putBoolean("JPUSH_GROUP_FLAG", tagsNeedUpdate);
		videoEditor.commit();
	}
	
	/**
	 * Two back presses less than 2000 ms apart send the user to the home screen without finishing
	 * this activity. For example, a press at 10000 ms shows the toast, a press at 11500 ms (1500
	 * apart) goes home, and a press at 12500 ms (2500 apart) shows the toast again and resets the
	 * time. Back is always consumed; other keys use the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {			
			long currentTime = System.currentTimeMillis();
			if ((currentTime - lastBackPressTime) >= 2000) {
				Toast toast = Toast.makeText(this, getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT);
				toast.show();
				lastBackPressTime = currentTime;
			} else {
				Intent intent = new Intent("android.intent.action.MAIN");
				intent.addCategory("android.intent.category.HOME");
				startActivity(intent);
			}						
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
	}
}
