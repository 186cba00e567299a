/*
 * Checks the blood glucose screens from the dashboard: recording a reading, deleting it from the
 * daily log, the daily grid, the weekly and monthly charts fed to web views, sharing, and the sync
 * the screen starts on opening. Readings are seeded through the repository, dated today at
 * midnight, with a guid built from the type. Fragments are reached by reflection on the activity,
 * and each chart's two web views are reported loaded before a week or month is set. Server effects
 * are polled for with until against the server's records, delete path and events.
 */
package com.zensalio.diabetes.activity.profile.bloodglucose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.ReadingsTestBase;
import com.zensalio.diabetes.model.BloodGlucose;
import com.zensalio.diabetes.server.StandInServer;
import com.zensalio.diabetes.utils.CalendarUtils;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Blood glucose from the dashboard as a user goes, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BloodGlucoseTest extends ReadingsTestBase {

    /** A reading of today, as the editor stores it (at midnight). */
    private BloodGlucose reading(int type, float value) {
        // CalendarUtils.clearTime moves the calendar to the start of today, so every reading
        // seeded here shares one date.
        Calendar day = Calendar.getInstance();
        CalendarUtils.clearTime(day);
        BloodGlucose bg = new BloodGlucose();
        bg.setProfileId(profile.getId());
        bg.setDate(day.getTimeInMillis());
        bg.setType(type);
        bg.setValue(value);
        // The guid is bg- plus the type, such as bg-0 for type 0, so tests can look the reading up
        // on the server.
        bg.setGuid("bg-" + type);
        repo.saveBloodGlucose(bg);
        return bg;
    }

    private List<BloodGlucose> rows() {
        // Reads every reading of the profile over the whole time range, from 0 to Long.MAX_VALUE.
        return repo.getBloodGlucoseList(profile.getId(), 0, Long.MAX_VALUE);
    }

    private BloodGlucoseActivity screen() {
        click(home, R.id.rl_bg_progress);
        return next(BloodGlucoseActivity.class);
    }

    private GridView dailyGrid(BloodGlucoseActivity screen) {
        idle(); // the date strip scrolls to today and selects it
        // The fragments are private fields of the activity, read by reflection.
        BloodGlucoseDailyFragment daily = ReflectionHelpers.getField(screen, "dailyFragment");
        return daily.getView().findViewById(R.id.glucoseGridView);
    }

    private BloodGlucoseWeeklyFragment week(BloodGlucoseActivity screen, long day) {
        click(screen, R.id.activity_blood_glucose_weekly);
        BloodGlucoseWeeklyFragment week = ReflectionHelpers.getField(screen, "weeklyFragment");
        // Reports both pages loaded before the week is set, so the asserted URLs are the calls
        // made after loading.
        loaded(week.reportView);
        loaded(week.calendarView);
        Calendar monday = Calendar.getInstance();
        monday.setTimeInMillis(day);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, and (d + 5) % 7 is the days since Monday:
        // Monday 2 gives 0, Saturday 7 gives 5, Sunday 1 gives 6.
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        week.setWeek(monday.get(Calendar.YEAR), monday.get(Calendar.MONTH), monday.get(Calendar.DAY_OF_MONTH)); // the page's pick
        return week;
    }

    private BloodGlucoseMonthlyFragment month(BloodGlucoseActivity screen, long day) {
        click(screen, R.id.activity_blood_glucose_monthly);
        BloodGlucoseMonthlyFragment month = ReflectionHelpers.getField(screen, "monthlyFragment");
        loaded(month.reportView);
        loaded(month.calendarView);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        // Calendar.MONTH is zero-based and is passed on as it stands.
        month.setMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
        return month;
    }

    @Test
    public void recordReplacesTheDaysReadingOfThatTypeShowsTheVerdictAndUploads() throws Exception {
        // The day already holds a type 0 reading of 5.0, which the editor's type 0 save replaces.
        BloodGlucose before = reading(0, 5.0f);
        click(home, R.id.rl_head);
        AddBloodGlucoseActivity add = next(AddBloodGlucoseActivity.class);
        click(add, R.id.add_bloodglucose_type_container);
        pick(add.typePicker, 0);
        click(add, R.id.add_bloodglucose_value_container);
        pick(add.valuePicker, 80); // 1.0 + 8.0
        click(add, R.id.add_blood_glucose_save);

        Dialog verdict = ShadowDialog.getLatestDialog();
        // The verdict title is the high result for 9.0 under the range saved in the base setup.
        assertEquals(app.getString(R.string.glucose_result_high), text(verdict.getWindow().getDecorView(), R.id.dialog_successed_title));
        verdict.findViewById(R.id.dialog_successed_button).performClick();
        List<BloodGlucose> rows = rows();
        assertEquals(1, rows.size());
        assertEquals(9.0f, rows.get(0).getValue(), 0.01f);
        // The single row keeps the old guid, so the server record bg-0 ends up holding the new
        // value.
        assertEquals(before.getGuid(), rows.get(0).getGuid());
        // Returns the editor's result to the dashboard before polling the server for the upload.
        backHome(add);
        until(() -> records("BloodGlucose").containsKey(before.getGuid()));
        assertEquals("9.0", records("BloodGlucose").get(before.getGuid()).get("Value"));
    }

    @Test
    public void deleteFromTheDailyLogRemovesTheReadingHereAndOnTheServer() throws Exception {
        BloodGlucose r = reading(2, 8.0f);
        GridView grid = dailyGrid(screen());
        // Grid positions follow the reading type, so the type 2 reading sits at position 2.
        grid.performItemClick(null, 2, 0);
        AddBloodGlucoseActivity add = next(AddBloodGlucoseActivity.class);
        click(add, R.id.add_blood_glucose_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_or_cancel_ok).performClick();

        assertTrue(rows().isEmpty());
        assertTrue(add.isFinishing());
        // Waits until the glucose delete queue is empty, then checks the server received the guid.
        until(() -> repo.getDeleteInfos(Consts.DELETE_TYPE_BLOODGLUCOSE).isEmpty());
        assertTrue(received(StandInServer.DELETE_PATH).contains(r.getGuid()));
    }

    @Test
    public void dailyLogShowsTheDaysReadingInItsSlot() {
        reading(5, 6.5f);
        GridView grid = dailyGrid(screen());
        // Eight slots, one per reading type; the type 5 reading fills slot 5 with the at-night
        // label.
        assertEquals(8, grid.getAdapter().getCount());
        View slot = grid.getAdapter().getView(5, null, grid);
        assertEquals("6.5", text(slot, R.id.bg_value));
        assertEquals(app.getString(R.string.bg_type_atnight), text(slot, R.id.bg_description));
    }

    @Test
    public void weeklyChartGetsTheWeekPickedOnThePage() {
        long day = reading(0, 9.0f).getDate();
        BloodGlucoseWeeklyFragment week = week(screen(), day);
        // The assertion message is the URL itself. The calendar call gets the day's timestamp; the
        // report call gets [[date, type, value]] and ends with the range's lowest, before-meal and
        // after-meal limits 3.9, 7.0 and 10.0.
        assertTrue(url(week.calendarView), url(week.calendarView).matches("javascript:viewReport\\(" + day + ", \\d+, 0, 0, 0\\)"));
        assertTrue(url(week.reportView), url(week.reportView).matches("javascript:viewReport\\(\\[\\[" + day + ", 0, 9.0\\]\\], \\d+, \\d+,3.9, 7.0, 10.0\\)"));
    }

    @Test
    public void monthlyChartGetsTheMonthPickedOnThePage() {
        long day = reading(3, 4.5f).getDate();
        BloodGlucoseMonthlyFragment month = month(screen(), day);
        assertTrue(url(month.calendarView), url(month.calendarView).matches("javascript:viewReport\\(" + day + ", \\d+, 0, 0\\)"));
        // Only the start of the monthly report call is checked: the one reading as [[date, 3,
        // 4.5]].
        assertTrue(url(month.reportView), url(month.reportView).startsWith("javascript:viewReport([[" + day + ", 3, 4.5]], "));
    }

    @Test
    public void shareSendsTheWeeklyReadingsAndTheMonthlyReportToTheServer() throws Exception {
        long day = reading(1, 6.0f).getDate();
        BloodGlucoseActivity screen = screen();
        week(screen, day);
        // Sharing on the weekly tab posts the week's readings to BGShare, where the value appears
        // as the string 6.0.
        click(screen, R.id.activity_blood_glucose_share);
        until(() -> server.received.containsKey("/diabetes/api/BGShare"));
        assertTrue(received("/diabetes/api/BGShare").contains("\"Value\":\"6.0\""));

        // On the monthly tab, share posts the report's call, without its javascript: prefix, to
        // BGBPShare.
        month(screen, day);
        click(screen, R.id.activity_blood_glucose_share);
        until(() -> server.received.containsKey("/diabetes/api/BGBPShare"));
        assertTrue(received("/diabetes/api/BGBPShare").contains("ShareContent=viewReport([[" + day + ", 1, 6.0]]"));
    }

    @Test
    public void screenSendsNewReadingsPendingDeletionsAndTracking() throws Exception {
        BloodGlucose r = reading(4, 7.5f);
        queueDeletion("bg-gone", Consts.DELETE_TYPE_BLOODGLUCOSE);
        // Opening the screen alone starts the sync: the new reading goes up, the queued bg-gone
        // deletion is sent, and a tracking event with Category=0 is posted.
        screen();
        until(() -> records("BloodGlucose").containsKey(r.getGuid()) && repo.getDeleteInfos(Consts.DELETE_TYPE_BLOODGLUCOSE).isEmpty());
        assertTrue(received(StandInServer.DELETE_PATH).contains("bg-gone"));
        until(() -> String.valueOf(server.accounts.get(NUMBER).events).contains("Event=trackdashboard, Category=0, Type=2"));
    }
}
