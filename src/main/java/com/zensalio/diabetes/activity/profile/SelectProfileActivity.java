/*
 * Profile chooser screen that lays out up to six profile avatars on a CircleLayout, with the
 * stored current profile first and, while fewer than six exist, an add slot marked by profile id
 * 0. Tapping the centre opens ProfileDetailActivity for a result, and onActivityResult then adds,
 * redraws or removes avatars and shifts slot positions. The confirm button saves the profile at
 * position 0 to the "profile" preferences and closes with result -5; if every profile is deleted
 * it closes with -6 instead. Each MainActivity singleton call reports the current profile id.
 */
package com.zensalio.diabetes.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.MainActivity;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.ProfileDetailResultCode;
import com.zensalio.diabetes.utils.ImageUtils;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.view.CircleImageView;
import com.zensalio.diabetes.view.CircleLayout;
import com.zensalio.diabetes.view.OnRotateListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectProfileActivity extends Activity implements View.OnClickListener, OnRotateListener {

	private DiabetesRepository dataStore = DiabetesRepository.getInstance();
	/**
	 * Bitmaps keyed by avatar view id, so the old image of a slot can be recycled when it is
	 * replaced or deleted.
	 */
	private Map<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
	private MainActivity mainActivity = null;
	private CircleLayout circleLayout = null;
	/**
	 * Set by onCenterClick and read by onActivityResult, so it names the avatar whose detail
	 * screen just returned.
	 */
	private CircleImageView selectedImage = null;
	private View confirmButton = null;
	/**
	 * Defaults to the first profile's id when no id is stored; stays 0 when there are no profiles.
	 */
	private int selectedProfileId;

	private List<Profile> loadProfiles() {
		List<Profile> profiles = dataStore.getAllProfiles();
		if (profiles.size() > 0) {
			SharedPreferences pref = getSharedPreferences("profile", Context.MODE_PRIVATE);
			// Preferences are read only when at least one profile exists, because the default
			// comes from the first profile.
			selectedProfileId = pref.getInt("profileId", profiles.get(0).getId());
			// Swaps the profile with the stored id into index 0; e.g. ids [4,7,9] with stored 9
			// swap at i=2, giving [9,7,4].
			for (int i = 0; i < profiles.size(); i++) {
				Profile temp = profiles.get(0);
				Profile next = profiles.get(i);
				if (next.getId() == selectedProfileId) {
					profiles.set(0, profiles.get(i));
					profiles.set(i, temp);
				}
			}
		}
		return profiles;
	}

	private void bindProfiles(CircleLayout circleLayout, List<Profile> profiles) {

		// Slots must be filled first, because the check below reads the first slot's
		// default-profile flag set while filling.
		fillCircleViews(circleLayout, profiles);

		View photo1 = circleLayout.findViewById(R.id.userphoto_startingProfile_default);
		View photo2 = circleLayout.findViewById(R.id.userphoto_startingProfile);
		CircleImageView fiAv = (CircleImageView) circleLayout.findViewById(Consts.CircleViewIdList.get(0));

		// Shows exactly one of the two starting-profile photos, chosen by whether the first slot
		// holds the default profile.
		if (fiAv.isDefaultProfile()) {
			photo2.setVisibility(View.VISIBLE);
			photo1.setVisibility(View.INVISIBLE);
		} else {
			photo1.setVisibility(View.VISIBLE);
			photo2.setVisibility(View.INVISIBLE);
		}

		circleLayout.setRotateListener(this);
	}

	private void hideConfirmButton() {
		confirmButton.setVisibility(View.INVISIBLE);
	}

	private void fillCircleViews(CircleLayout circleLayout, List<Profile> profiles) {
		for (int i = 0; i < profiles.size(); i++) {
			Profile profile = profiles.get(i);
			// Slot i shows profile i, so Consts.CircleViewIdList needs at least as many ids as
			// profiles, plus one for the add slot.
			CircleImageView circleImage = (CircleImageView) circleLayout.findViewById(Consts.CircleViewIdList.get(i));
			circleImage.setVisibility(View.VISIBLE);
			circleImage.setProfileId(profile.getId());
			circleImage.setSeverId(profile.getServerId());
			Bitmap headImage = ImageUtils.loadNameImageOrDefault(getResources(), getFilesDir(), profile.getId());
			bitmapCache.put(circleImage.getId(), headImage);
			circleImage.setImageBitmap(headImage);
		}
		// With five or fewer profiles, the slot right after the last profile becomes the add
		// button; with six there is none.
		if (profiles.size() < 6) {
			CircleImageView plus = (CircleImageView) circleLayout
					.findViewById(Consts.CircleViewIdList.get(profiles.size()));
			plus.setImageResource(R.drawable.setup_profile_selective_button_add);
			plus.setVisibility(View.VISIBLE);
			// Profile id 0 marks the add slot; onActivityResult and the delete logic test for it.
			plus.setProfileId(0);
		}
	}

	private void showConfirmButton() {
		confirmButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCenterClick(CircleImageView circleImage) {
		this.selectedImage = circleImage;
		Intent intent = new Intent();
		intent.setClass(this, ProfileDetailActivity.class);
		intent.putExtra("profileId", circleImage.getProfileId());
		// Request code 0 is the only one used; onActivityResult tells cases apart by result code
		// and the tapped avatar's profile id.
		startActivityForResult(intent, 0);
	}

	@Override
	public void onRotateEnd(int position) {
		// Passes the rotation position straight through as the profile id.
		mainActivity.setProfileId(position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		int profileId = selectedImage.getProfileId();

		// An UpdateHead result from the add slot means a new profile was created; its id arrives
		// in the returned intent.
		if (profileId == 0 && resultCode == ProfileDetailResultCode.UpdateHead.ordinal()) {
			int newProfileId = data.getIntExtra("profileId", 0);
			Bitmap headImage = ImageUtils.loadNameImageOrDefault(getResources(), getFilesDir(), newProfileId);
			bitmapCache.put(selectedImage.getId(), headImage);
			selectedImage.setProfileId(newProfileId);
			selectedImage.setImageBitmap(headImage);
			// While still below six profiles, the add button moves to the first hidden slot, or
			// slot 0 when none is hidden, and takes the next position.
			if (dataStore.countProfiles() < 6) {
				// first hidden slot, or the first slot if none is hidden
				int index = 0;
				for (int i = 0; i < Consts.CircleViewIdList.size(); i++) {
					View view = findViewById(Consts.CircleViewIdList.get(i));
					if (view.getVisibility() == View.GONE) {
						index = i;
						break;
					}
				}
				CircleImageView plus = (CircleImageView) findViewById(Consts.CircleViewIdList.get(index));
				plus.setImageResource(R.drawable.setup_profile_selective_button_add);
				plus.setVisibility(View.VISIBLE);
				plus.setPosition((int) dataStore.countProfiles());
				CircleLayout lay = (CircleLayout) findViewById(R.id.selectCircle);
				lay.arrangeChildren();
			}
			mainActivity.setProfileId(newProfileId);
			// Confirm appears only when a real profile id came back, not 0.
			if (newProfileId != 0)
				showConfirmButton();
		} else if (profileId != 0 && resultCode == ProfileDetailResultCode.UpdateHead.ordinal()) {
			Bitmap headImage = ImageUtils.loadNameImageOrDefault(getResources(), getFilesDir(),
					selectedImage.getProfileId());
			// The new bitmap is shown before the old one is recycled, so the view is never left
			// drawing a recycled bitmap.
			selectedImage.setImageBitmap(headImage);
			bitmapCache.get(selectedImage.getId()).recycle();
			bitmapCache.put(selectedImage.getId(), headImage);
		} else if (resultCode == ProfileDetailResultCode.Delete.ordinal()) {
			bitmapCache.get(selectedImage.getId()).recycle();
			bitmapCache.put(selectedImage.getId(), null);
			// Each visible avatar not at position 0 moves down one place; the one that lands on 0
			// becomes the current profile.
			for (Integer id : Consts.CircleViewIdList) {
				View view = findViewById(id);
				if (view.getVisibility() == View.VISIBLE) {
					CircleImageView imageView = (CircleImageView) view;
					if (imageView.getPosition() != 0) {
						imageView.setPosition(imageView.getPosition() - 1);
						if (imageView.getPosition() == 0) {
							mainActivity.setProfileId(imageView.getProfileId());
							// If the add slot reaches the front, nothing can be confirmed; with no
							// profiles left the screen closes with result -6.
							if (imageView.getProfileId() == 0) {
								// hide confirm button;
								hideConfirmButton();
								if (dataStore.getAllProfiles().size() == 0) {
									// finish this activity;
									setResult(-6);
									finish();
								}
							}
						}
					}
				}
			}
			// If there were six profiles before the delete there was no add slot, so the freed
			// view becomes the add button at position 5; e.g. 5 left + 1 == 6. Otherwise the view
			// is hidden.
			if (dataStore.countProfiles() + 1 == 6) {
				selectedImage.setProfileId(0);
				selectedImage.setPosition(5);
				selectedImage.setImageResource(R.drawable.setup_profile_selective_button_add);
			} else {
				selectedImage.setProfileId(0);
				selectedImage.setPosition(0);
				selectedImage.setImageBitmap(null);
				selectedImage.setVisibility(View.GONE);
			}
			CircleLayout lay = (CircleLayout) findViewById(R.id.selectCircle);
			lay.arrangeChildren();
		}
	}

	@Override
	public void onClick(View v) {
		// The confirmed profile is whatever sits at position 0, regardless of which view was
		// clicked.
		selectedImage = this.circleLayout.getChildAtPosition(0);
		switch (v.getId()) {
		case R.id.startingButton:
			Intent intent = new Intent();
			intent.putExtra("profileId", selectedImage.getProfileId());
			SharedPreferences pref = getSharedPreferences("profile", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			int oldProfileId = pref.getInt("profileId", 0);
			editor.putInt("profileId", selectedImage.getProfileId());
			// Changing to a different profile flags the range popup to show again.
			if (oldProfileId != selectedImage.getProfileId()) {
				editor.putBoolean("showRangePopup", true);
			}
			editor.commit();
			PrefsHelper.saveCurProUploaded(this, false);
			// Result -5 with the chosen profileId tells the caller a profile was picked.
			setResult(-5, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		RelativeLayout container = (RelativeLayout) inflater
				.inflate(R.layout.activity_setup_profile_selective, null);

		circleLayout = (CircleLayout) container.findViewById(R.id.selectCircle);
		// Profiles are bound before setContentView, so the hierarchy is complete when it is shown.
		List<Profile> profiles = loadProfiles();
		bindProfiles(circleLayout, profiles);
		setContentView(container);

		confirmButton = container.findViewById(R.id.startingButton);
		confirmButton.setOnClickListener(this);
		// With no profiles the screen finishes right away, but onCreate still runs to the end.
		if (profiles.isEmpty()) {
			hideConfirmButton();
			finish();
		}
		mainActivity = MainActivity.getSingleBean();
		if (profiles.size() != 0) {
			mainActivity.setProfileId(selectedProfileId);
		}
	}

	/*
	 * Does not allow back key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		// Every key other than back gets the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// A failure in the tracking call is swallowed, so it cannot stop the screen from
			// resuming.
			PrefsHelper.sendTrackingEventWithType(this, "100029666&rt=2&o=&ViewPage=ProfileSelect");
		} catch (Exception e) {

		}
	}
}
