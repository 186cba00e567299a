/*
 * Shows the saved profiles as circles in a rotating CircleLayout, where the circle at position 0
 * is the current profile reported to the hosting MainActivity. Tapping the centre opens
 * ProfileDetailActivity, and onActivityResult then updates the selected circle, the bitmap cache
 * keyed by circle view id and the circle positions after a head image update, a new profile or a
 * deletion. The treatment, calendar and exercise buttons open their screens for the profile at
 * position 0. Push tags are built from the profiles' diabetes types and sent through
 * JPushInterface only when they differ from the last confirmed set. The needsTagUpdate flag is
 * saved to the systemInfo preferences in onDestroy and read back in onCreate. Each onResume starts
 * a background ProfileSyncTask with a device UUID and any stored AES keys.
 */
package com.zensalio.diabetes.activity.profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zensalio.diabetes.AppConstants;
import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.DatabaseHelper;
import com.zensalio.diabetes.MainActivity;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.calendar.CalendarActivity;
import com.zensalio.diabetes.activity.profile.exercise.ExerciseActivity;
import com.zensalio.diabetes.activity.profile.treatment.TreatmentActivity;
import com.zensalio.diabetes.utils.AesKeyPair;
import com.zensalio.diabetes.utils.CryptoHelper;
import com.zensalio.diabetes.utils.ImageUtils;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.ProfileDetailResultCode;
import com.zensalio.diabetes.view.CircleImageView;
import com.zensalio.diabetes.view.CircleLayout;
import com.zensalio.diabetes.view.OnRotateListener;
import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ProfileActivity extends OrmLiteBaseActivity implements
		View.OnClickListener, TagAliasCallback, OnRotateListener {

	private WebtrendsDataCollector analytics = WebtrendsDataCollector
			.getInstance();

	/**
	 * Maps circle view id to the bitmap shown in that circle; a bitmap is recycled when it is
	 * replaced, when its profile is deleted, or in onDestroy.
	 */
	private Map bitmapCache = new HashMap();
	/**
	 * The hosting activity, taken from getParent in onCreate; it receives the current profile id
	 * after each change.
	 */
	private MainActivity mainActivity = null;
	private CircleLayout circleLayout = null;
	/**
	 * The circle that the last child activity was opened for; onActivityResult depends on onClick
	 * or onCenterClick having set it.
	 */
	private CircleImageView selectedCircle = null;
	private View treatmentButton = null;
	private View calendarButton = null;
	private View exerciseButton = null;
	/**
	 * The last tag set confirmed by the push service, or rebuilt in onCreate; null means no set is
	 * known, so updateTags always sends one.
	 */
	private Set tags = null;
	/**
	 * Stays true until the push service confirms the tags; any profile change sets it again, and
	 * it is kept across runs in preferences.
	 */
	private boolean needsTagUpdate = true;
	private RuntimeExceptionDao dao;
	private String deviceUuid;
	/**
	 * Stays null when no keys are stored or the stored keys fail to import; it is passed to the
	 * sync task either way.
	 */
	private AesKeyPair secretKeys = null;
	/**
	 * Two back presses within this many milliseconds close the screen.
	 */
	private long exitIntervalMs = 2000;
	private long lastBackPressTime = 0;

	private void hideButtons() {
		treatmentButton.setVisibility(View.INVISIBLE);
		calendarButton.setVisibility(View.INVISIBLE);
		exerciseButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Fills circle i with profile i in the order of CIRCLE_VIEW_IDS, then shows the next circle as
	 * an empty slot with profile id 0 for adding a profile; with 2 saved profiles, circles 0 and 1
	 * show heads and circle 2 is the empty slot.
	 */
	private void populateCircles(CircleLayout circleLayout, List profileList) {
		Profile profile;
		int size = profileList.size();

		// Build profile circles from saved profiles.
		for (int i = 0; i < size; ++i) {
			profile = (Profile) profileList.get(i);

			int viewId = (Integer) AppConstants.CIRCLE_VIEW_IDS.get(i);
			CircleImageView circleView = (CircleImageView) circleLayout
					.findViewById(viewId);
			circleView.setVisibility(View.VISIBLE);
			circleView.setProfileId(profile.getId());

			Bitmap bitmap = ImageUtils.loadNameImageOrDefault(getResources(),
					getFilesDir(), profile.getId());

			// The cached bitmap is recycled later, so every bitmap placed on a circle must also go
			// into the cache.
			bitmapCache.put(circleView.getId(), bitmap);
			circleView.setImageBitmap(bitmap);
		}

		if (size < AppConstants.MAX_PROFILE_COUNT) {
			// Show empty one.
			int viewId = (Integer) AppConstants.CIRCLE_VIEW_IDS.get(size);
			CircleImageView circleView = (CircleImageView) circleLayout
					.findViewById(viewId);
			circleView.setImageResource(R.drawable.profile_circle_default);
			circleView.setVisibility(View.VISIBLE);
			circleView.setProfileId(0);
		}

		View imgView1 = circleLayout.findViewById(R.id.profile_img_two_circle_ap);
		View imgView2 = circleLayout.findViewById(R.id.profile_img_two_circle_ep);
		CircleImageView topView = (CircleImageView) circleLayout
				.findViewById((Integer) AppConstants.CIRCLE_VIEW_IDS.get(0));

		// Which of the two indicator images is shown depends on whether the first circle holds a
		// default profile.
		if (topView.isDefaultProfile()) {
			imgView2.setVisibility(View.VISIBLE);
			imgView1.setVisibility(View.INVISIBLE);
		} else {
			imgView1.setVisibility(View.VISIBLE);
			imgView2.setVisibility(View.INVISIBLE);
		}

		// Rotation end and centre taps come back to onRotateEnd and onCenterClick here.
		circleLayout.setRotateListener(this);
	}

	private void showButtons() {
		treatmentButton.setVisibility(View.VISIBLE);
		calendarButton.setVisibility(View.VISIBLE);
		exerciseButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds a tag for each profile with a diabetes type above 0, through DIABETES_TYPE_TAGS[type
	 * - 1], so type 2 maps to index 1; duplicates collapse in the set. The set, even an empty one,
	 * is sent only when it differs from the confirmed one, and the answer arrives later in
	 * gotResult.
	 */
	private void updateTags() {
		Set tags = new HashSet();
		Profile profile;
		List profileList = dao.queryForAll();
		int diabetesType;
		int size = profileList.size();

		for (int i = 0; i < size; ++i) {
			profile = (Profile) profileList.get(i);
			diabetesType = profile.getDiabetesType();
			if (diabetesType > 0) {
				tags.add(AppConstants.DIABETES_TYPE_TAGS[diabetesType - 1]);
			}
		}

		if (this.tags == null || !this.tags.equals(tags)) {
			needsTagUpdate = true;
			JPushInterface.setTags(getApplicationContext(), tags, this);
		} else {
			needsTagUpdate = false;
		}
	}

	@Override
	public void gotResult(int resultCode, String alias, Set tags) {
		if (resultCode == 0) {
			Log.i("JPushResult", "Set tags OK! " + tags.toString());
			this.tags = tags;
			needsTagUpdate = false;
		} else {
			Log.i("JPushResult", "Set tags FAIL! " + tags.toString());
			needsTagUpdate = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The case is chosen by the selected circle's profile id, where 0 means the empty add
		// slot, and by the result code's ordinal.
		int profileId = selectedCircle.getProfileId();
		
		if (profileId == 0
				&& resultCode == ProfileDetailResultCode.UpdateHead.ordinal()) {
			// A new profile was saved from the empty slot; its id comes back in the profileId
			// extra and defaults to 0.
			int addProfileId = data.getIntExtra("profileId", 0);
			Bitmap bitmap = ImageUtils.loadNameImageOrDefault(getResources(),
					getFilesDir(), addProfileId);

			bitmapCache.put(selectedCircle.getId(), bitmap);
			selectedCircle.setProfileId(addProfileId);
			selectedCircle.setImageBitmap(bitmap);

			// The count now includes the new profile; while it is still below the maximum, the
			// next circle in CIRCLE_VIEW_IDS becomes the new empty slot, wrapping from the last to
			// the first, at position equal to the count, so a count of 3 gives position 3.
			long currentProfileNum = dao.countOf();
			if (currentProfileNum < AppConstants.MAX_PROFILE_COUNT) {

				int index = AppConstants.CIRCLE_VIEW_IDS.indexOf(selectedCircle
						.getId());

				// Show new circle image on next one.
				if (index == AppConstants.CIRCLE_VIEW_IDS.size() - 1) {
					index = 0;
				} else {
					++index;
				}

				CircleImageView nextView = (CircleImageView) findViewById((Integer) AppConstants.CIRCLE_VIEW_IDS
						.get(index));
				nextView.setImageResource(R.drawable.profile_circle_default);
				nextView.setVisibility(View.VISIBLE);
				nextView.setPosition((int) currentProfileNum);

				CircleLayout circleLayout = (CircleLayout) findViewById(R.id.profile_circle_layout);
				circleLayout.arrangeChildren();
			}

			// The newly added profile becomes the current one, and the buttons are shown because a
			// real profile now exists.
			mainActivity.setProfileId(addProfileId);

			if (addProfileId != 0) {
				showButtons();
			}
		} else if (profileId != 0
				&& resultCode == ProfileDetailResultCode.UpdateHead.ordinal()) {
			// Load changed head.
			Bitmap bitmap = ImageUtils.loadNameImageOrDefault(getResources(),
					getFilesDir(), profileId);

			// Update UI and system data cache.
			selectedCircle.setImageBitmap(bitmap);

			// The old bitmap is recycled only after the new one is on the view, so the circle
			// never draws a recycled bitmap.
			Bitmap recycled = (Bitmap) bitmapCache.get(selectedCircle.getId());
			recycled.recycle();

			bitmapCache.put(selectedCircle.getId(), bitmap);

			mainActivity.setProfileId(profileId);
		} else if (resultCode == ProfileDetailResultCode.Delete.ordinal()) {
			// Recycle old data.
			Bitmap recycled = (Bitmap) bitmapCache.get(selectedCircle.getId());
			recycled.recycle();
			bitmapCache.put(selectedCircle.getId(), null);

			// Adjust position property for other circles.
			int length = AppConstants.CIRCLE_VIEW_IDS.size();
			// Every visible circle with a nonzero position moves down by one; the circle that
			// reaches position 0 becomes the current profile, and if that circle is the empty slot
			// there is no profile left, so the buttons are hidden.
			for (int i = 0; i < length; ++i) {
				CircleImageView view = (CircleImageView) findViewById((Integer) AppConstants.CIRCLE_VIEW_IDS
						.get(i));
				if (view.getVisibility() == View.VISIBLE
						&& view.getPosition() != 0) {
					view.setPosition(view.getPosition() - 1);

					if (view.getPosition() == 0) {
						mainActivity.setProfileId(view.getProfileId());

						if (view.getProfileId() == 0) {
							hideButtons();
						}
					}
				}
			}

			long afterCount = dao.countOf();
			// When the count after the delete is one below the maximum, the list was full before,
			// so no empty slot existed; the deleted circle is reused as the empty slot at the last
			// position. Otherwise an empty slot is already shown, and the deleted circle is
			// hidden.
			if (afterCount + 1 == AppConstants.MAX_PROFILE_COUNT) {
				// Max number, show the last one now.
				selectedCircle.setProfileId(0);
				selectedCircle.setPosition(AppConstants.MAX_PROFILE_COUNT - 1);
				selectedCircle.setImageResource(R.drawable.profile_circle_default);
			} else {
				// Hide selected one.
				selectedCircle.setProfileId(0);
				selectedCircle.setPosition(0);
				selectedCircle.setImageBitmap(null);
				selectedCircle.setVisibility(View.GONE);
			}

			CircleLayout circleLayout = (CircleLayout) findViewById(R.id.profile_circle_layout);
			circleLayout.arrangeChildren();
		}

		// Any real result may have changed the diabetes types, so the tags are recomputed at the
		// next onResume.
		if (resultCode != ProfileDetailResultCode.None.ordinal()) {
			needsTagUpdate = true;
		}
	}

	@Override
	public void onClick(View v) {
		// Here we need to confirm selected circle for later switching.
		selectedCircle = circleLayout.getChildAtPosition(0);

		if (v.getId() == R.id.profile_button_treatment) {
			Intent intent = new Intent();
			intent.setClass(this, TreatmentActivity.class);
			intent.putExtra("profileId", selectedCircle.getProfileId());
			startActivityForResult(intent, 0);
		} else if (v.getId() == R.id.profile_button_calendar) {
			Intent intent = new Intent();
			intent.setClass(this, CalendarActivity.class);
			intent.putExtra("profileId", selectedCircle.getProfileId());
			startActivityForResult(intent, 0);
		} else if (v.getId() == R.id.profile_button_exercise) {
			Intent intent = new Intent();
			intent.setClass(this, ExerciseActivity.class);
			intent.putExtra("profileId", selectedCircle.getProfileId());
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is inflated and its circles filled before setContentView, so the first frame
		// already shows the profiles.
		RelativeLayout mainView = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.profile, null);
		circleLayout = (CircleLayout) mainView
				.findViewById(R.id.profile_circle_layout);
		dao = ((DatabaseHelper) getHelper()).getProfileDao();
		List profileList = dao.queryForAll();
		populateCircles(circleLayout, profileList);
		setContentView(mainView);

		treatmentButton = mainView
				.findViewById(R.id.profile_button_treatment);
		treatmentButton.setOnClickListener(this);
		calendarButton = mainView.findViewById(R.id.profile_button_calendar);
		calendarButton.setOnClickListener(this);
		exerciseButton = mainView
				.findViewById(R.id.profile_button_exercise);
		exerciseButton.setOnClickListener(this);

		// With no profiles only the empty slot is shown, so there is no profile for the buttons to
		// open.
		if (profileList.isEmpty()) {
			hideButtons();
		}

		// This activity must run inside MainActivity; the cast fails otherwise, and later calls on
		// mainActivity depend on it.
		mainActivity = (MainActivity) getParent();
		if (profileList.size() != 0) {
			mainActivity.setProfileId(((Profile) profileList.get(0)).getId());
		}

		if (AppUtils.consumeFirstRunFlag(this, AppConstants.PROFILE_FIRST_RUN_KEY)) {
			mainActivity.showHelpImgWithPicId(R.drawable.help_profile);
		}

		SharedPreferences systemInfo = getSharedPreferences(
				"systemInfo", MODE_PRIVATE);
		needsTagUpdate = systemInfo.getBoolean(AppConstants.NEED_UPDATE_TAGS_KEY,
				true);

		// When the saved flag says the tags were already synced, the local set is rebuilt with the
		// same mapping as updateTags, so the next comparison matches and no call is made.
		if (!needsTagUpdate) {
			// Make sure consistent between local tags and server tags.
			tags = new HashSet();
			Profile profile;
			int diabetesType;
			int size = profileList.size();

			for (int i = 0; i < size; ++i) {
				profile = (Profile) profileList.get(i);
				diabetesType = profile.getDiabetesType();
				if (diabetesType > 0) {
					tags.add(AppConstants.DIABETES_TYPE_TAGS[diabetesType - 1]);
				}
			}
		}

		// Profile sync parameters.
		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(TELEPHONY_SERVICE);
		// Concatenating with an empty string turns a null result into the text null, so the
		// hashCode calls below cannot throw.
		String tmDevice = "" + tm.getDeviceId();
		String tmSerial = "" + tm.getSimSerialNumber();
		String androidId = ""
				+ Settings.Secure.getString(
						getContentResolver(),
						Settings.Secure.ANDROID_ID);

		// The device UUID.
		UUID deviceUUID = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		deviceUuid = deviceUUID.toString();

		String encoded = systemInfo.getString(AppConstants.SECRET_KEYS_KEY, null);
		if (encoded != null) {
			try {
				// The stored text is only imported when present; an InvalidKeyException leaves
				// secretKeys null and the sync runs without keys.
				secretKeys = CryptoHelper.importKey(encoded);
			} catch (InvalidKeyException e) {
				// No secret keys available.
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Release bitmaps in cache.
		Bitmap bitmap;
		Set keySet = bitmapCache.keySet();

		// Putting null for a key that already exists does not change the map's structure, so the
		// iteration keeps going without error.
		for (Iterator it = keySet.iterator(); it.hasNext();) {
			int key = (Integer) it.next();
			if (bitmapCache.get(key) != null) {
				bitmap = (Bitmap) bitmapCache.get(key);
				bitmap.recycle();
			}
			bitmapCache.put(key, null);
		}

		// Save need to update tags flag.
		SharedPreferences systemInfo = getSharedPreferences(
				"systemInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = systemInfo.edit();
		editor.putBoolean(AppConstants.NEED_UPDATE_TAGS_KEY, needsTagUpdate);
		// commit writes the flag synchronously before the activity is gone.
		editor.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long thisTime = System.currentTimeMillis();
			// The first press shows a toast and records the time, and a second press within 2000
			// ms finishes; presses at t and t + 1500 close the screen, while t and t + 2500 show
			// the toast again. The back key is consumed in both cases.
			if (thisTime - lastBackPressTime >= exitIntervalMs) {
				Toast.makeText(this, getString(R.string.app_exit),
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = thisTime;
			} else {
				finish();
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCenterClick(CircleImageView selectedCircle) {
		// Save clicked button.
		this.selectedCircle = selectedCircle;
		Intent intent = new Intent();
		intent.setClass(this, ProfileDetailActivity.class);
		intent.putExtra("profileId", selectedCircle.getProfileId());

		startActivityForResult(intent, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();

		mainActivity.setBtnBackgroundSelected(1);
		// Tags are only recomputed while a change is pending or the last send failed.
		if (needsTagUpdate) {
			updateTags();
		}

		// Every resume starts a new thread, so a sync runs each time the screen comes back.
		ProfileSyncTask profileSyncTask = new ProfileSyncTask(dao, deviceUuid,
				secretKeys);

		Thread thread = new Thread(profileSyncTask);
		thread.start();

		try {

			analytics.onScreenView(AppConstants.PROFILE_SCREEN_PATH,
					AppConstants.PROFILE_SCREEN_DESC, AppConstants.SCREEN_VIEW_TYPE,
					null, AppConstants.PROFILE_CONTENT_GROUP);

		} catch (Exception e) {

		}
	}

	@Override
	public void onRotateEnd(int profileId) {
		mainActivity.setProfileId(profileId);
	}
}
