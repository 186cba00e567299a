/*
 * Drives the treatment screens through Robolectric as a user would. Each test seeds medicines,
 * reminders (alerts) and dose results through the repository, taps through the summary, the
 * medicine chooser, the dose editor or the alert page, then checks what reached the repository,
 * the alarm manager, notifications, started intents or the StandInServer. The helpers chain:
 * summary() opens the summary from the home screen and keeps its controller in summaryController,
 * chooser() goes on from there to the medicine chooser, sitePicker() finishes loading the
 * injection-site popup, and alertPage() builds the page a reminder notification opens. Results are
 * keyed by the shared date string today and reminders by the shared profile p, so seeded rows
 * match what the screens query.
 */
package com.zensalio.diabetes.activity.profile.treatment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zensalio.diabetes.MainActivity;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.alarm.AlarmActivity;
import com.zensalio.diabetes.activity.profile.alarm.CheckActivity;
import com.zensalio.diabetes.activity.profile.treatment.alarm.AlarmReceiver;
import com.zensalio.diabetes.activity.profile.treatment.alarm.AlertActivity;
import com.zensalio.diabetes.activity.profile.treatment.alarm.SingleAlertActivity;
import com.zensalio.diabetes.model.Alert;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.Result;
import com.zensalio.diabetes.model.Treatment;
import com.zensalio.diabetes.server.StandInServer;
import com.zensalio.diabetes.widget.ReportPopupWindow;
import com.zensalio.diabetes.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The treatment tile of the dashboard and the medicine reminders, as a user goes, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TreatmentTest extends ReminderTestBase {
    /**
     * Controller of the summary screen that summary() opened most recently, kept so a test can
     * pause and resume that screen later; null until summary() has run.
     */
    private ActivityController<?> summaryController;

    /**
     * Returns the summary screen started by the tap on the home screen's treatment tile.
     * lastController is read right after next(), so it belongs to this screen and not to a later
     * one.
     */
    private TreatmentSummaryActivity summary() {
        click(home(), R.id.rl_AfterTracking_Treatment);
        TreatmentSummaryActivity s = next(TreatmentSummaryActivity.class);
        summaryController = lastController;
        return s;
    }

    /**
     * Opens the chooser from a fresh summary screen through the add-reminder screen, leaving both
     * of them open beneath it.
     */
    private TreatmentChooseMedicineActivity chooser() {
        click(summary(), R.id.add_alert_button);
        AddTreatmentActivity add = next(AddTreatmentActivity.class);
        click(add, R.id.choose_medicine);
        return next(TreatmentChooseMedicineActivity.class);
    }

    /** The injection-site picker that a tap on an injection dose opened, with its page loaded. */
    private ReportPopupWindow sitePicker() {
        // The picker is the latest popup window, so this must run right after the tap that opened
        // it and before any other popup appears.
        ReportPopupWindow popup = (ReportPopupWindow) shadowOf(app).getLatestPopupWindow();
        WebView page = popup.getContentView().findViewById(R.id.diabetes2_report_results_popup_webview);
        // The popup has already asked its page to run init() before the page reports it has
        // loaded.
        assertEquals("javascript:init()", shadowOf(page).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the page-finished callback is fired by hand to
        // let the popup carry on as if Body.html had loaded.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/html/Report/Body.html");
        return popup;
    }

    @Test
    public void calendarMarksDosesTakenAndTheInjectionSite() {
        // The type-1 tablet row toggles a result on tap, while the type-0 pen row opens the site
        // picker instead.
        Alert oral = alert("S1", 1, "08:00AM");
        Alert pen = alert("I1", 0, "09:00AM");
        ListView list = summary().findViewById(R.id.treatment_alert_calendar_list);

        // A first tap on the tablet row records today's result and a second tap removes it again.
        row(list, 0).findViewById(R.id.mainLayout).performClick();
        assertNotNull(repo.getResultByAlertAndDate(oral.getId(), today));
        row(list, 0).findViewById(R.id.mainLayout).performClick();
        assertNull(repo.getResultByAlertAndDate(oral.getId(), today));

        row(list, 1).findViewById(R.id.mainLayout).performClick();
        ReportPopupWindow picker = sitePicker();
        picker.setPosition(3); // the page's js.setPosition: left arm
        // Idling the main looper lets any UI work queued by setPosition run before confirm is
        // pressed.
        ShadowLooper.idleMainLooper();
        picker.getContentView().findViewById(R.id.diabetes2_popup_popup_select_confirm).performClick();
        // Confirming stores the chosen site on today's result for the pen.
        assertEquals(3, repo.getResultByAlertAndDate(pen.getId(), today).getPosition());
        View penRow = row(list, 1);
        // After confirming, the pen row shows its dose amount followed by the label of site 3.
        assertEquals("1   Arm left", ((TextView) penRow.findViewById(R.id.dosageTextView)).getText().toString());
        assertEquals(R.drawable.insulin, shadowOf(((android.widget.ImageView) penRow.findViewById(R.id.medicineImageView)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void monthlyReportCountsInjectionsBySite() {
        Alert pen = alert("I1", 0, "09:00AM");
        // The first eight characters of today form the month prefix, so adding "0" plus the day
        // gives the 1st and 2nd of this month in the same format, for example month + "01".
        String month = today.substring(0, 8);
        for (int day = 1; day <= 2; day++) {
            Result r = new Result();
            r.setAlertId(pen.getId());
            r.setDate(month + "0" + day);
            // One injection at site 3 and one at site 5, so all sites total 2 and filtering on
            // site 3 leaves 1.
            r.setPosition(day == 1 ? 3 : 5);
            repo.insertResult(r);
        }
        TreatmentSummaryActivity s = summary();
        click(s, R.id.pro_summary_monthly_btn);
        // The monthly fragment is a private field, read by reflection because the page's callbacks
        // call it directly.
        TreatmentReportFragment report = ReflectionHelpers.getField(s, "monthlyFragment");
        WebView page = s.findViewById(R.id.pro_treatment_report_calendar);
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/html/Report/Body.html");
        // Once the page has finished, the summary sends its data in with viewReport(...).
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:viewReport("));

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based and is passed on unchanged.
        report.setYearMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH)); // as the page does
        ShadowLooper.idleMainLooper();
        TextView title = s.findViewById(R.id.pro_treatment_report_title_textview);
        ListView list = s.findViewById(R.id.pro_treatment_report_listview);
        assertEquals("All sites: 2 times", title.getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        // Choosing a site filters both the title count and the list rows.
        report.setPosition(3);
        ShadowLooper.idleMainLooper();
        assertEquals("Arm left: 1 times", title.getText().toString());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void addingAMedicineReminderSavesItAndArmsTheAlarm() throws Exception {
        medicine("S1", 1);
        click(summary(), R.id.add_alert_button);
        AddTreatmentActivity add = next(AddTreatmentActivity.class);
        click(add, R.id.choose_medicine);
        TreatmentChooseMedicineActivity choose = next(TreatmentChooseMedicineActivity.class);
        // Switching to the oral list puts the seeded type-1 medicine S1 at row 0.
        click(choose, R.id.btnOral);
        ListView medicines = choose.findViewById(R.id.lvChooseMedicine);
        medicines.performItemClick(row(medicines, 0), 0, 0);
        click(choose, R.id.textBtn);
        back(choose, add);

        click(add, R.id.week_day_container);
        CheckActivity days = next(CheckActivity.class);
        ListView dayList = days.findViewById(R.id.alarm_list);
        // Each tap toggles a day, so with the weekend off the saved days are "1,2,3,4,5".
        row(dayList, 5).performClick(); // Saturday and Sunday off
        row(dayList, 6).performClick();
        click(days, R.id.set_alarm_ok);
        back(days, add);

        click(add, R.id.add_alert);
        AddTreatmentAlertActivity dose = next(AddTreatmentAlertActivity.class);
        click(dose, R.id.set_time);
        // The time and dose wheels are read only after settleWheels() has run.
        settleWheels();
        View time = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelView) time.findViewById(R.id.alert_time_hour)).setCurrentItem(8);
        ((WheelView) time.findViewById(R.id.alert_time_minute)).setCurrentItem(30);
        ((WheelView) time.findViewById(R.id.alert_time_am)).setCurrentItem(0);
        // Hour item 8, minute item 30 and the first AM/PM item are saved below as "08:30AM".
        time.findViewById(R.id.picker_button_apply).performClick();
        click(dose, R.id.set_dosage);
        settleWheels();
        View amount = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelView) amount.findViewById(R.id.value_wheel)).setCurrentItem(3); // 2 (half steps)
        amount.findViewById(R.id.confirm_button).performClick();
        click(dose, R.id.save);
        back(dose, add);

        click(add, R.id.save);
        // Saving finishes the screen after a short countdown, so the test polls instead of
        // asserting at once.
        until(add::isFinishing); // the "saved" countdown
        // 0 is the value of Activity.RESULT_CANCELED, so the screen finishes without setting
        // RESULT_OK.
        assertEquals(0, shadowOf(add).getResultCode());

        Treatment t = repo.getTreatmentsByProfile(p.getId()).get(0);
        assertEquals("S1", t.getMedicineId());
        Alert saved = repo.getActiveAlertsByTreatment(t.getId()).get(0);
        assertEquals("08:30AM", saved.getAlertTime());
        assertEquals("1,2,3,4,5", saved.getWeekDay());
        assertEquals("2tab", saved.getDosage());
        // The alarm's PendingIntent carries the alert id as its request code, which keeps one
        // alarm per reminder; it repeats daily and its next trigger is 08:30 on a weekday still to
        // come.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals("com.zensalio.notificationCheck", shadowOf(alarm.operation).getSavedIntent().getAction());
        assertEquals(saved.getId(), shadowOf(alarm.operation).getRequestCode());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals("08:30", new SimpleDateFormat("HH:mm").format(at.getTime()));
        assertTrue(at.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && at.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
    }

    @Test
    public void reminderWhoseMedicineWasDeletedOpensWithNoDoseTimes() {
        Alert a = alert("c1", 0, "08:00AM");
        repo.deleteMedicineByName("Medc1"); // the user deleted the custom medicine
        // Opens the editor the way an existing reminder is opened, with its treatment and profile
        // ids.
        Intent edit = new Intent(app, AddTreatmentActivity.class).putExtra("treatmentId", a.getTreatmentId()).putExtra("profileId", p.getId());
        AddTreatmentActivity add = Robolectric.buildActivity(AddTreatmentActivity.class, edit).setup().get();
        // Once its medicine is gone, the reminder lists no doses and the empty placeholder shows.
        assertEquals(View.VISIBLE, add.findViewById(R.id.empty_reminder).getVisibility());
    }

    @Test
    public void deletingAMedicineReminderDeactivatesIt() {
        alert("S1", 1, "08:00AM");
        click(home(), R.id.rl_alarm);
        AlarmActivity alarm = next(AlarmActivity.class);
        ExpandableListView reminders = alarm.findViewById(R.id.reminderList);
        row(reminders, 1).performClick(); // the medicine group's first reminder
        AddTreatmentActivity edit = next(AddTreatmentActivity.class);
        click(edit, R.id.delete);
        // Deletion only takes effect once the dialog's OK is pressed.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_button).performClick();
        back(edit, alarm);

        // The profile id is passed as a string.
        assertFalse(repo.hasActiveTreatment(String.valueOf(p.getId()), "S1"));
        assertEquals(1, reminders.getExpandableListAdapter().getChildrenCount(0)); // only the "add" row is left
    }

    @Test
    public void customMedicineIsAddedUploadedRenamedAndDeleted() throws Exception {
        medicine("S1", 0);
        TreatmentChooseMedicineActivity choose = chooser();
        ListView list = choose.findViewById(R.id.lvChooseMedicine);
        // The long-click listener is called directly, since the test gives no real long press.
        list.performItemClick(row(list, 1), 1, 0); // the "add" row below the injections
        DefineMedicineActivity define = next(DefineMedicineActivity.class);
        ((EditText) define.findViewById(R.id.etName)).setText("MyPen");
        click(define, R.id.btnConfirm);
        back(define, choose);
        Medicine mine = repo.getMedicineByName("MyPen");
        // Type 0 because the medicine was added from the injection section.
        assertEquals(0, mine.getType());
        summaryController.pause().resume(); // back on the treatment screen: uploaded
        // The server keeps custom medicines under the account, keyed by guid.
        until(() -> server.accounts.get(NUMBER).medicines.containsKey(mine.getGuid()));

        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        define = next(DefineMedicineActivity.class);
        ((EditText) define.findViewById(R.id.etName)).setText("MyInsulin");
        click(define, R.id.btnConfirm);
        back(define, choose);
        // The renamed row keeps its code, so it is edited in place and not added again.
        assertEquals(mine.getCode(), repo.getMedicineByName("MyInsulin").getCode());

        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        define = next(DefineMedicineActivity.class);
        click(define, R.id.btnDelete);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_button).performClick();
        assertNull(repo.getMedicineByName("MyInsulin"));
        // String.valueOf turns a not-yet-received request into "null", so the poll goes on until
        // the delete carrying the guid arrives.
        until(() -> String.valueOf(server.received.get(StandInServer.DELETE_PATH)).contains(mine.getGuid()));
    }

    @Test
    public void medicineReminderFiresAndTheDoseIsTakenOrTheCaregiverTexted() throws Exception {
        String now = new SimpleDateFormat("hh:mma", Locale.ENGLISH).format(new Date()); // 10:00AM: it fires within the dose minute
        Alert oral = alert("S1", 1, now);
        // S2 has the same dose time as S1, so the alert page lists both even though only the oral
        // reminder is passed in the broadcast.
        Alert other = alert("S2", 1, now);
        ArrayList<Alert> saved = new ArrayList<>();
        saved.add(oral);
        app.sendBroadcast(new Intent("com.zensalio.setAlarm").putExtra("reminder", saved)); // as saving does
        ShadowLooper.idleMainLooper();
        // Fires the alarm that the setAlarm broadcast scheduled, which posts the notification.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(AlertActivity.class.getName(), open.getComponent().getClassName());
        SingleAlertActivity page = alertPage(open, p, now);
        ListView doses = page.findViewById(R.id.medicine_list);
        assertEquals(4, doses.getAdapter().getCount()); // two doses, "take all", "home"
        // Take records today's result for the first dose only.
        row(doses, 0).findViewById(R.id.take_button).performClick();
        assertNotNull(repo.getResultByAlertAndDate(oral.getId(), today));
        row(doses, 2).findViewById(R.id.sms_button).performClick(); // take all
        assertNotNull(repo.getResultByAlertAndDate(other.getId(), today));
        row(doses, 3).findViewById(R.id.calendar_general_dialog_cancel_button).performClick();
        // The button in the last row starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Enabling SMS and removing the oral result makes that dose pending again, and a new page
        // is built to show it.
        p.setSendSms(true);
        p.setPhoneNum("13912345678");
        repo.saveProfile(p);
        repo.deleteResultsByAlert(oral.getId());
        page = alertPage(open, p, now);
        doses = page.findViewById(R.id.medicine_list);
        row(doses, 1).findViewById(R.id.sms_button).performClick(); // text the caregiver
        ShadowLooper.idleMainLooper();
        // The answer list lives in the fragment tagged "sdf" that the SMS button shows.
        ListView answers = page.getSupportFragmentManager().findFragmentByTag("sdf").getView().findViewById(R.id.treatment_list);
        answers.performItemClick(row(answers, 0), 0, 0);
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals("smsto:13912345678", sms.getDataString());
        // The body holds the profile's name and the chosen answer, then the medicine line, then
        // the app's SMS prefix text.
        assertEquals("Li, Taken\nMedS1[1]\n" + app.getString(R.string.send_sms_prefix), sms.getStringExtra("sms_body"));
    }

    /** AlertActivity's page for one profile: built here from the page intent, as Robolectric runs no LocalActivityManager. */
    private SingleAlertActivity alertPage(Intent open, Profile who, String time) {
        // Fails early unless the repository lists this profile as due at that time.
        assertTrue(repo.getProfileIdsToNotify(time).contains(String.valueOf(who.getId())));
        // The group is built but not created, so its notificationDate is copied from the intent by
        // hand.
        AlertActivity group = Robolectric.buildActivity(AlertActivity.class, open).get();
        group.notificationDate = (Date) open.getSerializableExtra("notificationTime");
        Intent pageIntent = new Intent(app, SingleAlertActivity.class).putExtra("profileId", String.valueOf(who.getId()))
                .putExtra("alertTime", time).putExtra("alertViewPosition", -2);
        ActivityController<SingleAlertActivity> c = Robolectric.buildActivity(SingleAlertActivity.class, pageIntent);
        // The parent is set before setup so that the page's onCreate can already reach the group.
        shadowOf(c.get()).setParent(group);
        return c.setup().get();
    }

    @Test
    public void resumeUploadsInjectionSitesAndCustomMedicines() throws Exception {
        Alert pen = alert("I1", 0, "09:00AM");
        Result r = new Result();
        r.setAlertId(pen.getId());
        r.setDate(today);
        r.setPosition(2);
        repo.insertResult(r);
        medicine("c7", 0);
        summary();
        // Polls until the summary screen has uploaded every pending result and custom medicine.
        until(() -> repo.getUnuploadedResults().isEmpty() && repo.getUnuploadedMedicines().isEmpty());
        assertTrue(server.accounts.get(NUMBER).medicines.containsKey(repo.getMedicineByName("Medc7").getGuid()));
        // Site 2 reaches the server under its label "Abdomen right".
        assertTrue(String.valueOf(server.received.get("/diabetes/api/injectionPosition")).contains("Abdomen right"));
    }

    @Test
    public void injectionGuideOpensFromTheSitePicker() throws Exception {
        alert("I1", 0, "09:00AM");
        ListView list = summary().findViewById(R.id.treatment_alert_calendar_list);
        row(list, 0).findViewById(R.id.mainLayout).performClick();
        // The picker's title image opens the injection guide.
        sitePicker().getContentView().findViewById(R.id.diabetes2_popup_popup_title_image).performClick();
        InjectionContentActivity guide = next(InjectionContentActivity.class);
        String url = shadowOf((WebView) guide.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertEquals("file:///android_asset/html/InsulinInjection/InsulinInjection11.html", url);
        // Opening the asset proves the guide page exists in the app's assets, and closing the
        // stream releases it.
        app.getAssets().open(url.substring("file:///android_asset/".length())).close();
    }

    @Test
    public void olderDoseCheckPostsAReminderForADoseNotTakenAtTheQuarterHour() {
        Alert dose = alert("S1", 1, new SimpleDateFormat("hh:mma", Locale.ENGLISH).format(new Date())); // 10:00AM
        app.sendBroadcast(new Intent(app, AlarmReceiver.class)); // the host's call: nothing in the app sends to it
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(AlertActivity.class.getName(), open.getComponent().getClassName());

        // Cancelling all notifications lets the second check see only what the second run posts.
        nm.cancelAll();
        Result taken = new Result();
        taken.setAlertId(dose.getId());
        taken.setDate(today);
        // A result for today marks the dose as taken, so the second run posts no reminder.
        repo.insertResult(taken);
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
