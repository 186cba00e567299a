/*
 * Handles two broadcast actions. The check action posts a notification that opens the alert
 * screen, but only if some alert is due now and not yet taken today. The other-reminder action
 * posts a notification for the reminder carried in the intent, naming its profile and type, and
 * then broadcasts the reminder again. The received context is stored in a field first because the
 * helper methods read it from there. Any other action is ignored.
 */
package com.zensalio.diabetes.activity.profile.treatment.alarm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zensalio.diabetes.MainActivity;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Alert;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.Reminder;
import com.zensalio.diabetes.utils.AlertTimeComparator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DiabetesAlarmReceiver extends BroadcastReceiver {

    private Context context;

    /**
     * Notification id 0 and request code 0 with FLAG_CANCEL_CURRENT mean each new alert
     * notification replaces the earlier one and its pending intent.
     */
    private void showAlertNotification() {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(context);
        Intent intent = new Intent(context, AlertActivity.class);
        // AlertActivity formats this time to choose which profiles get pages.
        intent.putExtra("notificationTime", new Date());

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.icon)
                .setTicker(context.getString(R.string.notification_alarm))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_alarm))
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);

        Notification notification = builder.getNotification();
        notification.defaults = Notification.DEFAULT_SOUND;
        notificationManager.notify(0, notification);
    }

    private void showReminderNotification(Reminder reminder) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(context);
        Intent intent = new Intent(context, MainActivity.class);

        // The reminder id is used as both request code and notification id. Reminders with
        // different ids therefore get separate notifications, and a repeat of the same id replaces
        // its earlier one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, reminder.getId(),
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        DiabetesRepository dataManager = DiabetesRepository.getInstance();
        if (dataManager == null) {
            DiabetesRepository.initialize(context);
            dataManager = DiabetesRepository
                    .getInstance();
        }
        Profile profile = dataManager.getProfile(reminder.getProfileId());
        builder.setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.icon)
                .setTicker(context.getString(R.string.notification_alarm))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(profile.getName() + " "+context.getResources().getStringArray(R.array.homeItemArray)[reminder.getType()])
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);

        Notification notification = builder.getNotification();
        notification.defaults = Notification.DEFAULT_SOUND;
        notificationManager.notify(reminder.getId(), notification);

        // After posting, the reminder is broadcast again on a separate action for any receiver of
        // that action.
        Intent broadcastIntent = new Intent("com.zensalio.notificationOtherReminderSingle");
        broadcastIntent.putExtra("reminder", reminder);
        context.sendBroadcast(broadcastIntent);
    }

    @SuppressLint("SimpleDateFormat")
    private boolean hasPendingAlert() {
        boolean result = false;

        Alert alert = new Alert();
        Date dt = new Date();
        Calendar c = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // A probe alert carrying the current hh:mma time is compared with each stored alert
        // through AlertTimeComparator.
        SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mma", Locale.ENGLISH);
        String alertTimeStr = sdf1.format(dt);
        String today = sdf.format(dt);
        alert.setAlertTime(alertTimeStr);

        DiabetesRepository dataManager = DiabetesRepository.getInstance();
        if (dataManager == null) {
            DiabetesRepository.initialize(context);
            dataManager = DiabetesRepository
                    .getInstance();
        }


        List<Alert> alerts = dataManager.getAllAlerts();

        AlertTimeComparator comparator = new AlertTimeComparator();
        for (int i = 0; i < alerts.size(); i++) {
            // The weekday number is matched as a substring of the alert's weekday string; for
            // example, Wednesday becomes 3 and matches any weekday string containing 3.
            Alert a = alerts.get(i);

            // The weekday is mapped to 1 for Monday through 7 for Sunday, whatever day the week
            // starts on: Sunday (1) becomes 7 and Monday (2) becomes 1.
            int w = c.get(Calendar.DAY_OF_WEEK);

            if (w == Calendar.SUNDAY) {
                w = 7;
            } else {
                w -= 1;
            }

            // 匹配当天
            if (!a.isDeleted() && a.getWeekDay().contains(String.valueOf(w))) {
                // 时间相同
                if (comparator.compare(a, alert) == 0) {
                    // 提醒为on状态
                    if (a.isAlertOn()) {

                        // 未服药
                        if (dataManager.getResultByAlertAndDate(a.getId(), today) == null) {
                            // The loop stops at the first alert that is not deleted, is scheduled
                            // today, has the current time, is switched on and has no result for
                            // today.
                            result = true;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * The context is kept in a field before dispatching because both notification helpers and
     * hasPendingAlert read it.
     */
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if ("com.zensalio.notificationCheck".equals(intent.getAction())) {

            boolean hasPendingAlert = hasPendingAlert();
            if (hasPendingAlert) {
                showAlertNotification();
            }
        } else {
            if ("com.zensalio.notificationOtherReminder".equals(intent.getAction())) {
                // The reminder comes from a serializable extra under the key reminder.
                showReminderNotification((Reminder)intent.getSerializableExtra("reminder"));
            }

        }

    }
}
