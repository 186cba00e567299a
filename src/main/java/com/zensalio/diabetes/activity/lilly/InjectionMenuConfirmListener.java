/*
 * Confirm-button handler for the injection menu's dialog. It sets the activity's current profile's
 * user flag to 1 and its uploaded flag to 0, saves the profile and closes the dialog. It then
 * opens the screen for the menu index stored by the item click listener; an index outside 0 to 5
 * opens nothing.
 */
package com.zensalio.diabetes.activity.lilly;

import android.content.Intent;
import android.view.View;

import com.zensalio.diabetes.activity.hospital.HospitalActivity;
import com.zensalio.diabetes.model.Profile;

class InjectionMenuConfirmListener implements View.OnClickListener {
	final InjectionMenuActivity activity;
	
	InjectionMenuConfirmListener(InjectionMenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Profile profile = activity.settings.getProfile(activity.profileId);
		// When the profile cannot be found, saving is skipped, but the dialog still closes and
		// navigation still happens.
		if (profile != null) {
			profile.setLillyUser(1);
			profile.setUploaded(0);
			activity.settings.saveProfile(profile);
		}
		activity.dialog.dismiss();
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
	}
}
