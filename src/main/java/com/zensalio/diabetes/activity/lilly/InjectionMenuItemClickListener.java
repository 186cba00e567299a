/*
 * Handles taps on the injection menu list. It resolves the current profile from the saved id,
 * falling back to the first stored profile, and records the tapped index for the confirm listener.
 * When that profile's user flag is nonzero, it goes straight to the matching screen. Otherwise it
 * shows the confirmation dialog, creating it on the first tap.
 */
package com.zensalio.diabetes.activity.lilly;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.zensalio.diabetes.activity.hospital.HospitalActivity;
import com.zensalio.diabetes.model.Profile;

import java.util.List;

class InjectionMenuItemClickListener implements AdapterView.OnItemClickListener {
	final InjectionMenuActivity activity;
	
	InjectionMenuItemClickListener(InjectionMenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		List<Profile> profiles = activity.settings.getAllProfiles();
		if (profiles.size() != 0) {
			SharedPreferences preferences = activity.getSharedPreferences("profile", Context.MODE_PRIVATE);
			// When no id is saved, the first profile's id is used; a saved id that no longer
			// matches a stored profile is replaced by the first profile's id just below.
			activity.profileId = preferences.getInt("profileId", profiles.get(0).getId());
			Profile profile = activity.settings.getProfile(activity.profileId);

			if (profile == null) {
				profile = profiles.get(0);
			}
			activity.profileId = profile.getId();
		}
		Profile pro = activity.settings.getProfile(activity.profileId);
		// Stored before the dialog may open, so the confirm listener later navigates to the same
		// item.
		activity.menuIndex = index;
		if (activity.dialog == null && (pro == null || pro.getLillyUser() == 0))
			activity.showDialog();
		if (pro != null && pro.getLillyUser() != 0) {
			Intent intent = new Intent();
			switch (activity.menuIndex) {
			case 0:
				intent.setClass(activity, VideoActivity.class);
				activity.startActivity(intent);
				break;
			case 1:
				intent.setClass(activity, InsulinPenStageActivity.class);
				activity.startActivity(intent);
				break;
			case 2:
				intent.setClass(activity, PatientRegistrationWebViewActivity.class);
				activity.startActivity(intent);
				break;
			case 3:
				intent.setClass(activity, HospitalActivity.class);
				activity.startActivity(intent);
				break;
			case 4:
				intent.setClass(activity, AskLillyActivity.class);
				activity.startActivity(intent);
				break;
			case 5:
				intent.setClass(activity, AboutLillyActivity.class);
				activity.startActivity(intent);
				break;
			}
		} else {
			activity.dialog.show();
		}
	}
}
