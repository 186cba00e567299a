/*
 * Robolectric tests that drive the blood pressure screens from the dashboard `home` and check both
 * the local repository and what StandInServer received. The tests cover recording a reading,
 * deleting one from the daily list, what the daily list shows, the weekly and monthly chart calls,
 * and syncing. reading() stores a reading directly in the repository, rows() reads all of them
 * back, screen() opens BloodPressureActivity from its dashboard tile, and dailyList() reaches the
 * list inside its daily fragment. Uploads and deletions run in the background, so the tests poll
 * with until() before checking the server.
 */
package com.zensalio.diabetes.activity.profile.bloodpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.ReadingsTestBase;
import com.zensalio.diabetes.model.BloodPressure;
import com.zensalio.diabetes.server.StandInServer;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Blood pressure from the dashboard as a user goes, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureTest extends ReadingsTestBase {

    /**
     * Stores a reading dated now for the current profile without going through the UI. The guid
     * comes from the high value, so reading(85, 130) gets "bp-130" and two readings with the same
     * high value would share a guid.
     */
    private BloodPressure reading(int low, int high) {
        BloodPressure bp = new BloodPressure();
        bp.setProfileId(profile.getId());
        bp.setDate(System.currentTimeMillis());
        bp.setLowPressure(low);
        bp.setHighPressure(high);
        bp.setGuid("bp-" + high);
        repo.saveBloodPressure(bp);
        return bp;
    }

    private List<BloodPressure> rows() {
        // The range 0 to Long.MAX_VALUE covers every date, so this returns all of the profile's
        // readings.
        return repo.getBloodPressuresInRange(profile.getId(), 0, Long.MAX_VALUE);
    }

    private BloodPressureActivity screen() {
        click(home, R.id.rl_AfterTracking_BloodPressure);
        return next(BloodPressureActivity.class);
    }

    private ListView dailyList(BloodPressureActivity screen) {
        idle(); // the date strip scrolls to today and selects it
        // The daily fragment is read from the private field dailyFragment by reflection, so
        // renaming that field breaks this lookup only when the test runs.
        BloodPressureListFragment daily = ReflectionHelpers.getField(screen, "dailyFragment");
        return daily.getView().findViewById(R.id.blood_pressure_list_view);
    }

    @Test
    public void recordSavedFromTheUnsavedChangesDialogShowsTheVerdictAndUploads() throws Exception {
        // A long press on the tile opens the add screen directly, while a click (see screen())
        // opens the list screen.
        home.findViewById(R.id.rl_AfterTracking_BloodPressure).performLongClick();
        AddBloodPressureActivity add = next(AddBloodPressureActivity.class);
        click(add, R.id.time_layout);
        // Applies the time popup as it opens, which keeps its preset time.
        picker(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).findViewById(R.id.picker_button_apply).performClick();
        click(add, R.id.high_pressure_layout);
        pick(add.highPicker, 130); // 20 + 130 mmHg
        click(add, R.id.low_pressure_layout);
        // By the same offset of 20, index 60 is 80 mmHg, as the stored row confirms below.
        pick(add.lowPicker, 60);
        // Pressing back with unsaved values raises a dialog, and its service_dialog_button saves
        // the reading, as the stored row afterwards shows.
        add.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.service_dialog_button).performClick();

        Dialog verdict = ShadowDialog.getLatestDialog();
        // A reading of 150 over 80 gets the high verdict title.
        assertEquals(app.getString(R.string.bp_tooltip_high_title), text(verdict.getWindow().getDecorView(), R.id.alert_text_high));
        verdict.findViewById(R.id.got_it_button).performClick();
        BloodPressure row = rows().get(0);
        assertEquals(150, row.getHighPressure());
        assertEquals(80, row.getLowPressure());
        backHome(add);
        // The upload happens after returning home and runs in the background, so this polls until
        // the server's BloodPressure records hold the guid.
        until(() -> records("BloodPressure").containsKey(row.getGuid()));
    }

    @Test
    public void deleteFromTheDailyListRemovesTheReadingHereAndOnTheServer() throws Exception {
        BloodPressure r = reading(85, 130);
        // With a single stored reading, row 0 is that reading, and clicking it opens the edit
        // screen.
        dailyList(screen()).performItemClick(null, 0, 0);
        AddBloodPressureActivity add = next(AddBloodPressureActivity.class);
        click(add, R.id.bg_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();

        assertTrue(rows().isEmpty());
        // The edit screen sets result code -2 after a delete.
        assertEquals(-2, shadowOf(add).getResultCode());
        // The deletion is queued in the repository's delete infos until it is sent, so an empty
        // queue means it went out, and the next assertion checks that the guid reached the delete
        // path.
        until(() -> repo.getDeleteInfos(Consts.DELETE_TYPE_BLOODPRESSURE).isEmpty());
        assertTrue(received(StandInServer.DELETE_PATH).contains(r.getGuid()));
    }

    @Test
    public void dailyListShowsTodaysReadings() {
        reading(70, 115);
        ListView list = dailyList(screen());
        assertEquals(1, list.getAdapter().getCount());
        View item = list.getAdapter().getView(0, null, list);
        // The list binds the high and low values as plain numbers with no unit.
        assertEquals("115", text(item, R.id.high_pressure));
        assertEquals("70", text(item, R.id.low_pressure));
    }

    @Test
    public void weeklyChartGetsTheWeekPickedOnThePage() {
        BloodPressure r = reading(95, 150);
        BloodPressureActivity screen = screen();
        click(screen, R.id.bloodpressure_weekly_button);
        WeeklyReportFragment week = ReflectionHelpers.getField(screen, "weeklyFragment");
        loaded(week.chartView);
        assertEquals("javascript:setLanguage('en')", url(week.chartView)); // the device's language, not always Chinese
        loaded(week.calendarView);
        // Before a week is picked, the calendar page gets viewReport with two numbers and three
        // zeros.
        assertTrue(url(week.calendarView), url(week.calendarView).matches("javascript:viewReport\\(\\d+, \\d+, 0, 0, 0\\)"));
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so (d + 5) % 7 is the number of days since
        // Monday. For example, Wednesday (4) steps back 9 % 7 = 2 days and Sunday (1) steps back
        // 6.
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        week.setWeek(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)); // the page's pick: this week
        // Each reading appears as [date, low, high], followed by four numbers that the test
        // expects unchanged.
        assertEquals("javascript:viewReport([[" + r.getDate() + ", 95, 150]],60, 90, 90, 140)", url(week.chartView));
    }

    @Test
    public void weeklyChartOfAWeekStartingOnSundayKeepsItsSaturday() {
        Calendar sunday = Calendar.getInstance();
        // Subtracting 6 + DAY_OF_WEEK always lands on a Sunday. For example, a Wednesday (4) goes
        // back 10 days and a Sunday (1) goes back 7, which in both cases is the Sunday seven days
        // before this week's Sunday.
        sunday.add(Calendar.DAY_OF_MONTH, -6 - sunday.get(Calendar.DAY_OF_WEEK)); // last week's Sunday
        BloodPressure r = reading(95, 150);
        // Adds six days in milliseconds and keeps the Sunday's time of day.
        r.setDate(sunday.getTimeInMillis() + 6 * 86400000L); // that week's Saturday
        repo.saveBloodPressure(r);
        BloodPressureActivity screen = screen();
        click(screen, R.id.bloodpressure_weekly_button);
        WeeklyReportFragment week = ReflectionHelpers.getField(screen, "weeklyFragment");
        loaded(week.chartView);
        loaded(week.calendarView);
        // A week that starts on Sunday ends on Saturday, so the reading on the seventh day must
        // still appear in the chart.
        week.setWeek(sunday.get(Calendar.YEAR), sunday.get(Calendar.MONTH), sunday.get(Calendar.DAY_OF_MONTH));
        assertEquals("javascript:viewReport([[" + r.getDate() + ", 95, 150]],60, 90, 90, 140)", url(week.chartView));
    }

    @Test
    public void monthlyChartGetsTheMonthPickedOnThePage() {
        BloodPressure r = reading(95, 150);
        BloodPressureActivity screen = screen();
        click(screen, R.id.bloodpressure_monthly_button);
        MonthlyReportFragment month = ReflectionHelpers.getField(screen, "monthlyFragment");
        loaded(month.chartView);
        loaded(month.calendarView);
        // The monthly calendar page gets two numbers and two zeros, one fewer than the weekly
        // page.
        assertTrue(url(month.calendarView), url(month.calendarView).matches("javascript:viewReport\\(\\d+, \\d+, 0, 0\\)"));
        Calendar c = Calendar.getInstance();
        // Picks the current month, so the reading made just now falls inside it.
        month.setMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
        assertEquals("javascript:viewReport([[" + r.getDate() + ", 95, 150]],60, 90, 90, 140)", url(month.chartView));
    }

    @Test
    public void screenSendsNewReadingsPendingDeletionsAndTracking() throws Exception {
        BloodPressure r = reading(75, 125);
        // The queued deletion names a guid that is not stored locally, and merely opening the
        // screen should send it.
        queueDeletion("bp-gone", Consts.DELETE_TYPE_BLOODPRESSURE);
        screen();
        // Both the upload of the new reading and the emptying of the delete queue are triggered
        // only by opening the screen.
        until(() -> records("BloodPressure").containsKey(r.getGuid()) && repo.getDeleteInfos(Consts.DELETE_TYPE_BLOODPRESSURE).isEmpty());
        assertTrue(received(StandInServer.DELETE_PATH).contains("bp-gone"));
        // The account's event list is turned into a string and searched for the dashboard-view
        // event with Category 1 and Type 2.
        until(() -> String.valueOf(server.accounts.get(NUMBER).events).contains("Event=trackdashboard, Category=1, Type=2"));
    }
}
