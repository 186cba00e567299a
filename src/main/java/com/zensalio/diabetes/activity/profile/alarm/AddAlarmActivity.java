/*
 * Screen for creating or editing one reminder, passed in as the serializable "reminder" extra.
 * onCreate picks add or edit mode by whether the reminder already has weekdays, wires the
 * listeners and wheel time picker, and renders the weekday summary. Weekdays come back from
 * CheckActivity through onActivityResult with request code 0. Saving runs only after a
 * duplicate-time check and a CountdownDialog, whose dismissal calls save(). Both save and delete
 * finish with the reminder type as the result code, which AlarmActivity uses to reload that group.
 * weekDayChanged records unsaved edits, so leaving with changes shows a confirm dialog instead of
 * closing.
 */
package com.zensalio.diabetes.activity.profile.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.widget.AddAlarmDialog;
import com.zensalio.diabetes.activity.widget.ConfirmDialog;
import com.zensalio.diabetes.activity.widget.DeleteConfirmDialog;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Reminder;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.widget.DatePickerWheelMain;
import com.zensalio.diabetes.widget.ScreenMetrics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddAlarmActivity extends Activity implements View.OnClickListener {
	private DiabetesRepository reminderDao = DiabetesRepository.getInstance();
	/**
	 * Set true when weekdays are picked or when the wheel time differs from the stored alert time;
	 * back then shows AddAlarmDialog instead of finishing.
	 */
	private boolean weekDayChanged = false;
	private DatePickerWheelMain datePicker;
	private Reminder reminder;
	private Button weekDayButton;
	private TextView weekDayText;

	/**
	 * Sends one reminder as the "reminder" extra of a broadcast with the single-reminder action;
	 * save calls this once for each affected reminder.
	 */
	private void sendReminderBroadcast(Reminder r) {
		Intent intent = new Intent("com.zensalio.notificationOtherReminderSingle");
		intent.putExtra("reminder", r);
		sendBroadcast(intent);
	}

	/**
	 * Parses the stored time in 12-hour English "hh:mma" form; for example "07:30PM" gives AM_PM
	 * 1, HOUR 7, MINUTE 30, and "12:15PM" gives HOUR 0. A null, empty or unparsable value leaves
	 * the calendar at the current time.
	 */
	private void setupTimePicker(String alertTime) {
		ScreenMetrics screenMetrics = new ScreenMetrics(this);
		View timepickerview = findViewById(R.id.timePicker);
		datePicker = new DatePickerWheelMain(timepickerview, true);
		// The picker receives the screen height before initTimePicker runs.
		datePicker.screenheight = screenMetrics.getScreenHeight();
		Calendar calendar = Calendar.getInstance();
		if (alertTime != null && alertTime.length() > 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mma", Locale.ENGLISH);
			try {
				Date d = sdf.parse(alertTime);
				calendar.setTime(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int testDay = calendar.get(Calendar.AM_PM);
		int testHour = calendar.get(Calendar.HOUR);
		int testMinute = calendar.get(Calendar.MINUTE);
		datePicker.initTimePicker(testDay, testHour, testMinute);
	}

	/**
	 * weekDay is a comma list of 1-based day numbers that index R.array.check_weekday. Seven
	 * entries show the single "everyday" string and hide the second line. Otherwise the first
	 * three names go on line one and the rest on line two; for example "1,3,5,6" puts three names
	 * on the first line and one on the second.
	 */
	private void updateWeekDayText(String weekDay) {
		TextView weekDayText2 = (TextView) findViewById(R.id.weekday_text2);

		if (weekDay.split(",").length == 7) {
			weekDayText.setText(R.string.alarm_everyday);
			weekDayText2.setVisibility(View.GONE);
		} else {
			String[] weekDayNames = getResources().getStringArray(R.array.check_weekday);
			String weekDayTextString = "";
			String weekDayTextString2 = "";
			String[] weekDaysIndex = weekDay.split(",");
			int i = 0;
			// the first three days go on the first line, the rest on the second
			for (String idx : weekDaysIndex) {
				i++;
				if (i < 4) {
					weekDayTextString += weekDayNames[Integer.valueOf(idx) - 1] + ",";
				} else {
					weekDayTextString2 += weekDayNames[Integer.valueOf(idx) - 1] + ",";
				}
			}
			// Drops the trailing comma that the loop appends after each name.
			weekDayTextString = weekDayTextString.substring(0, weekDayTextString.length() - 1);
			if (weekDayTextString2.length() > 0) {
				weekDayText2.setVisibility(View.VISIBLE);
				weekDayText2.setText(weekDayTextString2.substring(0, weekDayTextString2.length() - 1));
			} else {
				weekDayText2.setVisibility(View.GONE);
			}
			weekDayText.setText(weekDayTextString);
		}
	}

	/**
	 * Besides the click wiring, this builds the time picker, so datePicker exists once onCreate
	 * returns and before any click can read it.
	 */
	private void setListeners() {
		weekDayButton.setOnClickListener(this);
		findViewById(R.id.add_alarm_save).setOnClickListener(this);
		findViewById(R.id.add_alarm_open_checkweek).setOnClickListener(this);
		setupTimePicker(reminder.getAlertTime());
		findViewById(R.id.add_alarm_back).setOnClickListener(this);
	}

	/**
	 * Stores the picker time and saves. If the id is still 0 after saving, every stored reminder
	 * that matches profile, type and alert time is looked up and broadcast. Otherwise only this
	 * reminder is broadcast.
	 */
	public void save() {
		reminder.setAlertTime(datePicker.getTime());
		reminderDao.saveReminder(reminder);
		if (reminder.getId() == 0) {
			List<Reminder> remindersToAdd = reminderDao.getRemindersByTypeAndTime(reminder.getProfileId(), reminder.getType(),
					reminder.getAlertTime());
			for (Reminder r : remindersToAdd) {
				sendReminderBroadcast(r);
			}
		} else {
			sendReminderBroadcast(reminder);
		}

		// The result code carries the reminder type rather than RESULT_OK; AlarmActivity reloads
		// the group with that index.
		setResult(reminder.getType());
		finish();
	}

	/**
	 * For a reminder with a nonzero id, this rebuilds a PendingIntent with the multi-reminder
	 * action and the id as request code, then cancels it in AlarmManager. It matches an alarm
	 * registered with the same action and request code.
	 */
	public void delete() {
		reminderDao.deleteReminder(reminder);

		setResult(reminder.getType());
		if (reminder.getId() != 0) {
			Intent intentMultiple = new Intent("com.zensalio.notificationOtherReminder");
			PendingIntent p = PendingIntent.getBroadcast(AddAlarmActivity.this, reminder.getId(), intentMultiple,
					PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarms.cancel(p);
		}
		finish();

	}

	/**
	 * Request code 0 is the CheckActivity pick, which returns the new comma list under "weekday".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			String newSelectedWeekDays = data.getStringExtra("weekday");
			reminder.setWeekDay(newSelectedWeekDays);
			updateWeekDayText(newSelectedWeekDays);
			weekDayChanged = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_alarm_back:
			// Moving the wheel away from the stored time counts as an unsaved change and reuses
			// the same flag.
			if (!datePicker.getTime().equals(reminder.getAlertTime())) {
				weekDayChanged = true;
			}
			if (weekDayChanged) {
				new AddAlarmDialog(this).showDialog();
			} else {
				finish();
			}
			break;
		// weekDayButton is the add_alarm_del view, so this case is reached through the listener
		// set on it.
		case R.id.add_alarm_del:
			new DeleteConfirmDialog(this, getString(R.string.delete_alarm_msg)).show();
			break;
		case R.id.add_alarm_open_checkweek:
			Intent intent = new Intent();
			intent.setClass(this, CheckActivity.class);

			intent.putExtra("weekday", reminder.getWeekDay());
			startActivityForResult(intent, 0);
			break;
		case R.id.add_alarm_save:
			// The repository checks the reminder's id, profile, type and picked time. A taken time
			// shows an error. Otherwise a 1500 ms countdown dialog appears and calls save() when
			// it is dismissed.
			if (reminderDao.isAlertTimeTaken(reminder.getId(), reminder.getProfileId(), reminder.getType(), datePicker.getTime())) {
				new ConfirmDialog(this, getString(R.string.alarm_error), getString(R.string.identical_alarm_error), null).show();
			} else {
				CountdownDialog dialog = new CountdownDialog(this, this);
				dialog.setDelay(1500);
				dialog.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_alarm);
		weekDayButton = (Button) findViewById(R.id.add_alarm_del);
		TextView title = (TextView) findViewById(R.id.alarm_text);

		reminder = (Reminder) getIntent().getSerializableExtra("reminder");
		// An empty or null weekday marks add mode: it defaults to all seven days, uses the "add"
		// title, and disables and greys out the delete button. The reminder type indexes
		// R.array.type for the title suffix.
		if (reminder.getWeekDay() == null || reminder.getWeekDay().length() == 0) {
			reminder.setWeekDay("1,2,3,4,5,6,7");
			title.setText(getString(R.string.add_title) + getResources().getStringArray(R.array.type)[reminder.getType()]);
			weekDayButton.setEnabled(false);
			weekDayButton.setTextColor(getResources().getColor(R.color.tracker_disabled));
		} else {
			title.setText(getString(R.string.edit_title) + getResources().getStringArray(R.array.type)[reminder.getType()]);
		}
		setListeners();
		// weekDayText must be assigned before updateWeekDayText, which writes to it.
		weekDayText = (TextView) findViewById(R.id.weekday_text);
		updateWeekDayText(reminder.getWeekDay());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same leave logic as the add_alarm_back button; the key is consumed in both branches.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!datePicker.getTime().equals(reminder.getAlertTime())) {
				weekDayChanged = true;
			}
			if (weekDayChanged) {
				new AddAlarmDialog(this).showDialog();
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {

			// Types 1 to 4 each send their own page-view tracking event, and other types send
			// none. Any exception is swallowed so tracking cannot break onResume.
			switch (reminder.getType()) {
			case 1:
				PrefsHelper.sendTrackingEventWithType(this, "100029693&rt=2&o=&ViewPage=ReminderBloodGlucose");
				break;
			case 2:
				PrefsHelper.sendTrackingEventWithType(this, "100029694&rt=2&o=&ViewPage=ReminderTreatment");
				break;
			case 3:
				PrefsHelper.sendTrackingEventWithType(this, "100029695&rt=2&o=&ViewPage=ReminderBMI");
				break;
			case 4:
				PrefsHelper.sendTrackingEventWithType(this, "100029692&rt=2&o=&ViewPage=ReminderBloodPressure");
				break;

			default:
				break;
			}
		} catch (Exception e) {

		}
	}

}
