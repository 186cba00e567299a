/*
 * Drives the dashboard's reminder screens as a user would and checks the stored reminders, the
 * alarms armed for them and the notification a fired alarm posts. Each test seeds reminders
 * through the repository, opens the list from the dashboard, then reads the list adapter, the
 * shadow alarm manager or the notification manager. Screens are built in the order the taps start
 * them, and an editor's result is handed back to the list before the list is used again.
 */
package com.zensalio.diabetes.activity.profile.alarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zensalio.diabetes.MainActivity;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.treatment.ReminderTestBase;
import com.zensalio.diabetes.model.Reminder;
import com.zensalio.diabetes.widget.DatePickerWheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The dashboard's reminder row: measurement reminders by type, and the reminder firing. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest extends ReminderTestBase {

    /**
     * Stores a measurement reminder of the given type for profile p on all seven week days; the
     * time keeps the 12-hour form with its suffix, such as 07:00AM, and the returned object is
     * used later for its id.
     */
    private Reminder reminder(int type, String time) {
        Reminder r = new Reminder();
        r.setProfileId(p.getId());
        r.setType(type);
        r.setAlertTime(time);
        r.setWeekDay("1,2,3,4,5,6,7");
        repo.saveReminder(r);
        return r;
    }

    /**
     * Taps the dashboard's reminder row and builds the screen that tap started.
     */
    private AlarmActivity reminders() {
        click(home(), R.id.rl_alarm);
        return next(AlarmActivity.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void remindersAreGroupedByType() {
        // One medicine alert, one type 1 (glucose) reminder and one type 4 (blood pressure)
        // reminder, so three groups hold a reminder and two hold none.
        alert("S1", 1, "08:00AM");
        reminder(1, "07:00AM");
        reminder(4, "09:30PM");
        ExpandableListView list = reminders().findViewById(R.id.reminderList);
        ExpandableListAdapter groups = list.getExpandableListAdapter();

        int[] rows = {2, 2, 1, 1, 2}; // the reminders and an "add" row
        // Groups are indexed by type 0 to 4, so the type 4 reminder lands in the last group.
        for (int type = 0; type < 5; type++) assertEquals(rows[type], groups.getChildrenCount(type));
        View medicine = groups.getChildView(0, 0, false, null, list);
        assertEquals("MedS1", text(medicine, R.id.title));
        assertEquals("1", text(medicine, R.id.dosage));
        View pressure = groups.getChildView(4, 0, false, null, list);
        // The row shows 09:30PM as 09:30, without the AM/PM suffix.
        assertEquals("09:30", text(pressure, R.id.time));
        assertEquals("Blood pressure", text(pressure, R.id.title));
    }

    @Test
    public void addedReminderIsArmedAndDeletedOneCancelled() throws Exception {
        AlarmActivity screen = reminders();
        ExpandableListView list = screen.findViewById(R.id.reminderList);
        row(list, 2).performClick(); // the glucose group, below the medicine group's "add" row
        AddAlarmActivity add = next(AddAlarmActivity.class);
        ((DatePickerWheelView) add.findViewById(R.id.hour)).setCurrentItem(7);
        ((DatePickerWheelView) add.findViewById(R.id.min)).setCurrentItem(15);
        ((DatePickerWheelView) add.findViewById(R.id.txt_ampm)).setCurrentItem(0);
        // Wheel items 7, 15 and 0 are stored as 07:15AM, as asserted below.
        click(add, R.id.add_alarm_save);
        until(add::isFinishing); // the "saved" countdown
        // Hands the editor's result back to the list screen, as the system would when the editor
        // closes.
        back(add, screen);

        Reminder saved = repo.getRemindersByProfileAndType(p.getId(), 1).get(0);
        assertEquals("07:15AM", saved.getAlertTime());
        // The pending intent carries the reminder and uses its id as request code, which lets a
        // later cancel for the same reminder match this alarm.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        Intent fire = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.zensalio.notificationOtherReminder", fire.getAction());
        assertEquals(saved.getId(), ((Reminder) fire.getSerializableExtra("reminder")).getId());
        assertEquals(saved.getId(), shadowOf(alarm.operation).getRequestCode());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals("07:15", new SimpleDateFormat("HH:mm").format(at.getTime()));
        // The trigger must be strictly after now and less than a day away, so it is the next 07:15
        // whichever side of it the clock stands.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() && alarm.triggerAtTime < System.currentTimeMillis() + 86400000L);

        row(list, 3).performClick(); // the new reminder
        AddAlarmActivity edit = next(AddAlarmActivity.class);
        click(edit, R.id.add_alarm_del);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_button).performClick();
        assertTrue(repo.getRemindersByProfileAndType(p.getId(), 1).isEmpty());
        // Deleting removes both the row and its alarm, leaving none scheduled.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void firedReminderIsPostedAndArmedAgain() {
        Reminder r = reminder(1, "07:00AM");
        app.sendBroadcast(new Intent("com.zensalio.notificationOtherReminderSingle").putExtra("reminder", r)); // as saving does
        // Lets the receiver handle the broadcast and arm the alarm before the test fires it.
        ShadowLooper.idleMainLooper();
        // Fires the armed alarm as the system would at its time.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the reminder's id; its text joins the profile name and
        // the measurement type.
        Notification n = shadowOf(nm).getNotification(r.getId());
        assertEquals("Li Blood glucose", shadowOf(n).getContentText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Exactly one alarm remains: the fired reminder is armed again for a later time, not added
        // beside the old one.
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertTrue(alarms().peekNextScheduledAlarm().triggerAtTime > System.currentTimeMillis());
    }
}
