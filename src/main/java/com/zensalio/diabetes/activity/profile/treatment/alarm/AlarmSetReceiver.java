package com.zensalio.diabetes.activity.profile.treatment.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zensalio.diabetes.model.Alert;
import com.zensalio.diabetes.model.Reminder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Arms the alarms that DiabetesAlarmReceiver handles. com.zensalio.setAlarm carries the saved medicine
 * alerts: each gets a daily com.zensalio.notificationCheck at its time (request code = alert id), and
 * DiabetesAlarmReceiver itself checks the weekday and whether the dose is still due.
 * com.zensalio.notificationOtherReminderSingle carries one measurement Reminder: it gets one
 * com.zensalio.notificationOtherReminder at its next weekday and time, with the action and request code
 * (reminder id) that the cancel sites use; DiabetesAlarmReceiver sends ...Single again after posting.
 */
public class AlarmSetReceiver extends BroadcastReceiver {

	@Override
	@SuppressWarnings("unchecked")
	public void onReceive(Context context, Intent intent) {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if ("com.zensalio.setAlarm".equals(intent.getAction())) {
			for (Alert alert : (List<Alert>) intent.getSerializableExtra("reminder")) {
				PendingIntent check = PendingIntent.getBroadcast(context, alert.getId(),
						new Intent("com.zensalio.notificationCheck"), PendingIntent.FLAG_UPDATE_CURRENT);
				alarms.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(alert.getAlertTime(), alert.getWeekDay()),
						AlarmManager.INTERVAL_DAY, check);
			}
		} else {
			Reminder reminder = (Reminder) intent.getSerializableExtra("reminder");
			Intent fire = new Intent("com.zensalio.notificationOtherReminder").putExtra("reminder", reminder);
			alarms.set(AlarmManager.RTC_WAKEUP, nextTime(reminder.getAlertTime(), reminder.getWeekDay()),
					PendingIntent.getBroadcast(context, reminder.getId(), fire, PendingIntent.FLAG_UPDATE_CURRENT));
		}
	}

	/**
	 * The first time after now at alertTime ("hh:mma") on one of weekDays (Monday 1 ... Sunday 7).
	 */
	static long nextTime(String alertTime, String weekDays) {
		Calendar time = Calendar.getInstance();
		try {
			time.setTime(new SimpleDateFormat("hh:mma", Locale.ENGLISH).parse(alertTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar next = Calendar.getInstance();
		next.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
		next.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		for (int i = 0; i < 8 && (next.getTimeInMillis() <= System.currentTimeMillis()
				|| !weekDays.contains(String.valueOf((next.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1))); i++) {
			next.add(Calendar.DATE, 1);
		}
		return next.getTimeInMillis();
	}
}
