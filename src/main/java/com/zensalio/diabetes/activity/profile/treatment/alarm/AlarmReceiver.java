/*
 * Handles periodic broadcasts and acts only when the minute is 00, 15, 30 or 45. At those times it
 * checks stored alerts for one that matches the current time, is switched on, and has no result
 * recorded for today. If one is found, it posts a notification that opens `AlertActivity`.
 * `onReceive` stores the context first, because both helpers read it.
 */
package com.zensalio.diabetes.activity.profile.treatment.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.utils.AlertTimeComparator;
import com.zensalio.diabetes.model.Alert;
import com.webtrends.mobile.analytics.WebtrendsConfigurator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Assigned at the start of `onReceive`; both helper methods depend on it.
	 */
	Context context;

	private void showNotification() {
		NotificationManager notifManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);

		Intent notificationIntent = new Intent(context, AlertActivity.class);
		Date date = new Date();
		notificationIntent.putExtra("notificationTime", date);

		// With request code 0 and `FLAG_UPDATE_CURRENT`, one pending intent is reused and its time
		// extra is replaced each time.
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		builder.setContentIntent(intent)
				.setSmallIcon(R.drawable.app_icon)
				.setTicker(context.getString(R.string.notification_content))
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.notification_content))
				.setWhen(System.currentTimeMillis()).setAutoCancel(true);

		Notification notification = builder.getNotification();
		notification.defaults = Notification.DEFAULT_SOUND;
		// The fixed id 0 makes each new notification replace the previous one.
		notifManager.notify(0, notification);
	}

	/**
	 * 查询是否有未响应事项
	 */
	private boolean hasPendingAlert() {
		
		boolean hasPendingAlert = false;
		
		// 定规则，构造一个Alert实例，通知列表与其进行比较
		Alert rule = new Alert();
		Date date = new Date();

		SimpleDateFormat fomatter = new SimpleDateFormat("yyyy-MM-dd");
		// English 12-hour format, so 2:30 PM becomes "02:30PM"; `AlertTimeComparator` compares
		// this against each alert.
		SimpleDateFormat fomatter2 = new SimpleDateFormat("hh:mma",
				Locale.ENGLISH);
		String alertTime = fomatter2.format(date);
		String taskDate = fomatter.format(date);

		rule.setAlertTime(alertTime);

		List<Alert> taskList = null;
		DiabetesRepository sharedInstance = DiabetesRepository.getInstance();
		// When no repository exists yet, it is initialised from the receiver's context and
		// analytics is configured before querying.
		if (null == sharedInstance) {
			DiabetesRepository
					.initialize(context);
			sharedInstance = DiabetesRepository.getInstance();
			WebtrendsConfigurator.ConfigureDC(context);
		}

		taskList = sharedInstance.getAllAlerts();
		AlertTimeComparator comparator = new AlertTimeComparator();
		for (int i = 0; i < taskList.size(); ++i) {
			Alert task = taskList.get(i);
			// Whether an alert counts as due now is decided entirely by AlertTimeComparator against
			// the rule's time.
			int compareFlag = comparator.compare(task, rule);
			if (0 == compareFlag && task.isAlertOn()) {
				// A null result means nothing has been recorded for this alert on today's date.
				Object status = sharedInstance
						.getResultByAlertAndDate(task.getId(), taskDate);
				// 查看是否有未响应时事件
				if (null == status) {
					hasPendingAlert = true;
					// One unanswered alert is enough to notify, so the scan stops here.
					break;
				}
			}
		}

		return hasPendingAlert;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		
		Date date = new Date();
		// "mm" is the minute of the hour, so 09:45 yields "45" and proceeds, while 09:46 is
		// skipped.
		SimpleDateFormat fomatter = new SimpleDateFormat("mm", Locale.ENGLISH);
		String min = fomatter.format(date);
		if (min.equals("00") || min.equals("15") || min.equals("30")
				|| min.equals("45")) {
			boolean pendingAlert = hasPendingAlert();
			if (pendingAlert) {
				showNotification();
			}
		}
	}

}
