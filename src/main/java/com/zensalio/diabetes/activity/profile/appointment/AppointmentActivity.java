/*
 * Shows a profile's saved appointments as a list and opens AddAppointmentActivity to edit one when
 * a row is tapped. onCreate reads the profile id from the intent, loads the Profile, wires the
 * views and fills the list from DiabetesRepository. The list is refilled only when the editor
 * returns result -5 for request 5. Each onResume sends a dashboard tracking request, starts an
 * appointment upload and a pending-delete request, and logs a page-view event. Leaving through the
 * back key or the back button sets result 15 for the caller.
 */
package com.zensalio.diabetes.activity.profile.appointment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Appointment;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.utils.DeleteRequest;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.UploadUtil;

import java.util.ArrayList;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AppointmentActivity extends Activity implements View.OnClickListener {
	/**
	 * Package-visible because AppointmentAdapter reads the profile's range through
	 * activity.database and activity.profileId.
	 */
	DiabetesRepository database = DiabetesRepository.getInstance();
	private ListView listView;
	int profileId;
	private String profileServerId = "";
	private Profile profile;

	/**
	 * AppointmentAdapter uses this context for the AM/PM labels and for the colour resources.
	 */
	Context context = AppointmentActivity.this;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with the Calligraphy library so its font settings apply to this
		// activity's views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_appointment);

		Intent intent = getIntent();
		// Falls back to 0 when the caller passed no "profileId" extra.
		profileId = intent.getIntExtra("profileId", 0);
		profileServerId = intent.getStringExtra("profileServerId");
		// createRequestJson reads this profile on every onResume, which runs after onCreate.
		profile = database.getProfile(profileId);
		initViews();
		// Must follow initViews, because loadAppointments sets the adapter on listView.
		loadAppointments();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AppointmentItemClickListener(this));
		findViewById(R.id.appointmentBackBtn).setOnClickListener(this);
	}

	void openAddAppointment(Appointment appointment) {
		Intent intent = new Intent();
		intent.putExtra("profileId", profileId);
		intent.putExtra("appointment", appointment);
		intent.setClass(this, AddAppointmentActivity.class);
		// Request code 5 is the only one onActivityResult checks, so only this editor can trigger
		// a reload.
		startActivityForResult(intent, 5);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The event is not consumed, so the default back handling still closes the activity,
			// now with result 15.
			setResult(15);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// DeleteClickListener and DoneClickListener in the editor set -5. Any other result, such
		// as leaving without saving, keeps the current list.
		if (5 == requestCode && -5 == resultCode) {
			loadAppointments();
		}
	}

	private void sendDashboardTrack(JSONObject requestObject) {
		UploadUtil.trackDashboard(this, requestObject, new TrackResultCallback(this));
	}

	private void loadAppointments() {
		ArrayList<Appointment> appointments = database.getAppointments(profileId);
		// A new adapter is built on each load, so rows always reflect the latest read from the
		// database.
		AppointmentAdapter adapter = new AppointmentAdapter(this, context, appointments);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		JSONObject json = createRequestJson(4, 2);
		sendDashboardTrack(json);
		UploadUtil.uploadAppointment(this, database, new UploadResultCallback(this));
		// Sends any queued deletions of the HbA1c type each time the screen comes to the front.
		DeleteRequest.requestDelete(this, database, Consts.DELETE_TYPE_HBA1C, new Hba1cDeleteCallback(this));

		// An exception from the tracking call is swallowed so it cannot stop the screen from
		// resuming.
		try {
			PrefsHelper.sendTrackingEventWithType(this, "TRACKING_ID&rt=2&o=&ViewPage=HbA1cDaily");
		} catch (Exception e) {
		}
	}

	/**
	 * For (4, 2) this builds {"Message":"","Category":4,"Type":2,"ProfileId":n}, where n is the
	 * profile's server id parsed as an int. If the id is not numeric, parseInt throws and
	 * ProfileId is left out while the earlier keys stay.
	 */
	private JSONObject createRequestJson(int category, int type) {
		JSONObject requestObject = new JSONObject();
		try {
			requestObject.put("Message", "");
			requestObject.put("Category", category);
			requestObject.put("Type", type);
			requestObject.put("ProfileId", Integer.parseInt(profile.getServerId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestObject;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appointmentBackBtn:
			setResult(15);
			finish();
			break;
		default:
			break;
		}
	}
}
