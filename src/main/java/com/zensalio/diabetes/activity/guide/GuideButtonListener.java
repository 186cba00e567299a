/*
 * Handles the agreement page's button: it marks the first run as done in the "systemInfo"
 * preferences, opens LoginActivity only when no account is logged in, and always finishes the
 * guide.
 */
package com.zensalio.diabetes.activity.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.login.LoginActivity;
import com.zensalio.diabetes.AppUtils;

class GuideButtonListener implements View.OnClickListener{

	final GuideActivity activity;
	GuideButtonListener(GuideActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = activity.context.getSharedPreferences("systemInfo", GuideActivity.MODE_PRIVATE).edit();
		editor.putBoolean("FIRST_RUN_APP", false);
		editor.putBoolean("FIRST_RUN_APP_V2", false);
		editor.putBoolean("FIRST_RUN_APP_V3", false);
		editor.putBoolean("FIRST_RUN_APP_V3_1", false);
		// commit writes synchronously, so the flags are stored before any activity is started.
		editor.commit();
		// Without a logged-in account the login screen opens; either way the guide closes.
		if (!AppUtils.hasAccountLogin(activity.context)){
			Intent intent = new Intent(activity.context,LoginActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		activity.finish();
	}

}
