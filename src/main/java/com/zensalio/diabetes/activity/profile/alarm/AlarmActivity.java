/*
 * Shows a profile's reminders in an expandable list with one group per type, 0 to 4. Each group is
 * loaded from the repository and expanded at start. Opening or adding a reminder goes through
 * onAddReminder, which launches AddTreatmentActivity for type 0 and AddAlarmActivity for the
 * others. On return, the result code names the type whose group is reloaded in place.
 */
package com.zensalio.diabetes.activity.profile.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.treatment.AddTreatmentActivity;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Reminder;
import com.zensalio.diabetes.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class AlarmActivity extends Activity implements View.OnClickListener,ReminderListener{
	
	private DiabetesRepository reminderDao = DiabetesRepository.getInstance();
	private PinnedHeaderExpandableListView reminderList;
	private ReminderListAdapter adapter;
	private int profileId;
	/**
	 * One list per reminder type, where the index equals the type. The lists are handed to the
	 * adapter and later refilled in place rather than replaced.
	 */
	private ArrayList<List<Reminder>> reminderGroups;
	
	
	private void initViews(){
		reminderList=(PinnedHeaderExpandableListView)findViewById(R.id.reminderList);
		findViewById(R.id.back).setOnClickListener(this);
		
	}
	
	private void initList(){
		String[] reminderTypes=getResources().getStringArray(R.array.type);
		reminderGroups=new ArrayList<List<Reminder>>();
		for(int i=0;i<5;i++)
		{
			List<Reminder> reminders=reminderDao.getRemindersByProfileAndType(profileId, i);
			reminderGroups.add(reminders);
		}
		
		// The inflated group layout becomes the pinned header that the list draws over its top
		// group.
		reminderList.setHeaderView(getLayoutInflater().inflate(
				R.layout.alarm_list_groupview, reminderList, false));
		adapter=new ReminderListAdapter(reminderGroups,reminderTypes,this,this,reminderList);
		reminderList.setAdapter(adapter);
		int groupCount=reminderList.getCount();
		for(int i=0;i<groupCount;i++)
		{
			reminderList.expandGroup(i);
		}
		// Replaces the list's own toggling listener with one that consumes every group click, so
		// groups stay expanded.
		reminderList.setOnGroupClickListener(new NoopGroupClickListener(this));
	}


	@Override
	public void onAddReminder(Reminder reminder) {
		reminder.setProfileId(profileId);
		Intent intent = new Intent();
		// Type 0 reminders open the treatment editor, which takes an id and profile id instead of
		// the reminder object.
		if(reminder.getType() == 0){
			intent.setClass(AlarmActivity.this, AddTreatmentActivity.class); 
			intent.putExtra("treatmentId", reminder.getId());
			intent.putExtra("profileId", profileId);
		} else {
			intent.setClass(AlarmActivity.this, AddAlarmActivity.class); 
			intent.putExtra("reminder", reminder);
		}
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// the result code carries the reminder type whose group must be reloaded
		if(resultCode != RESULT_OK) {
			// Result codes are group indexes. RESULT_OK (-1) is skipped, and any other value,
			// including RESULT_CANCELED (0), reloads that group, which for 0 is group 0.
			reminderGroups.get(resultCode).clear();
			reminderGroups.get(resultCode).addAll(reminderDao.getRemindersByProfileAndType(profileId, resultCode));
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm);
		// With no "profileId" extra, profile 0 is used.
		profileId=getIntent().getIntExtra("profileId", 0);
		
		initViews();
		initList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
		PrefsHelper.sendTrackingEventWithType(this,"100029690&rt=2&o=&ViewPage=ReminderManagement");
		} catch (Exception e) {
			
		}
	}
		
}
