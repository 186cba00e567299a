/*
 * Shows the usage agreement as its own screen and sends a tracking event when created. Its button
 * writes the same four first-run flags as GuideButtonListener, then replaces this screen with
 * GuideActivity. Back instead closes both this screen and the object held by
 * MainActivity.getSingleBean().
 */
package com.zensalio.diabetes.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zensalio.diabetes.MainActivity;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.PlistUtils;

public class NoticeActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_layout);
		Button btnKnow = (Button) findViewById(R.id.notice_know);
		btnKnow.setOnClickListener(this);
		TextView tvAgreement = (TextView) findViewById(R.id.privary_text);
		tvAgreement.setText(PlistUtils.loadAgreement(this,
				"Agreement.plist"));
		tvAgreement.setMovementMethod(new ScrollingMovementMethod());
		try {
			PrefsHelper.sendTrackingEventWithType(this, "100029664&rt=2&o=&ViewPage=Privacy");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		SharedPreferences settings = getSharedPreferences("systemInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit(); 
		editor.putBoolean("FIRST_RUN_APP", false);
		editor.putBoolean("FIRST_RUN_APP_V2", false);
		editor.putBoolean("FIRST_RUN_APP_V3", false);
		editor.putBoolean("FIRST_RUN_APP_V3_1", false);
		// The flags are committed synchronously before finishing, so GuideActivity starts with the
		// first run already marked done.
		editor.commit();
		// finish only schedules the close, so the startActivity call after it still runs from this
		// context.
		this.finish();
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back ends both this screen and the object from MainActivity.getSingleBean(), leaving
			// without passing through the guide.
			MainActivity.getSingleBean().finish();
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
