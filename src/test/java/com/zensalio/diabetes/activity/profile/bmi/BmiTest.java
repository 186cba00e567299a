/*
 * Robolectric tests for the BMI screens, reached from the dashboard `home`, checked against the
 * repository and StandInServer. entry() stores a 170 cm, 65 kg, 22.5 entry under the fixed guid
 * "bmi-1", and screen() opens BMIActivity from its tile. today() selects today on the daily
 * fragment's date strip and returns the list it fills. The tests cover entering and saving with a
 * verdict, the fallback to default bounds, deletion, the day list and chart calls, and the sync
 * that starts when the screen opens.
 */
package com.zensalio.diabetes.activity.profile.bmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.RecordScreens;
import com.zensalio.diabetes.model.BMI;
import com.zensalio.diabetes.model.Range;
import com.zensalio.diabetes.server.StandInServer;
import com.zensalio.diabetes.utils.DateHelper;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** BMI: record, delete, the day list and the week/month charts, sync; from the dashboard against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BmiTest extends RecordScreens {

    /**
     * Every entry gets guid "bmi-1", so each test stores at most one.
     */
    private BMI entry(long date) {
        BMI b = new BMI();
        b.setProfileId(profile.getId());
        b.setDate(date);
        b.setHeight(170);
        b.setWeight(65);
        b.setBmi(22.5f);
        b.setGuid("bmi-1");
        repo.saveBmi(b);
        return b;
    }

    private BMIActivity screen() {
        click(home, R.id.rl_AfterTracking_Bmi);
        return next(BMIActivity.class);
    }

    /** The day list with today picked on the date strip, as a tap on today's cell does. */
    private ListView today(BMIActivity screen) {
        // While the daily view is showing, the list fragment occupies R.id.content.
        BMIListFragment daily = (BMIListFragment) screen.getFragmentManager().findFragmentById(R.id.content);
        // Finds today's index in the fragment's dates and selects it the same way a tap on that
        // cell does.
        daily.mySelectIndex(DateHelper.indexOfDate(daily.dates, new Date()));
        return screen.findViewById(R.id.bmiList);
    }

    @Test
    public void entryGivesBmiAndVerdictAndIsUploaded() throws Exception {
        home.findViewById(R.id.rl_AfterTracking_Bmi).performLongClick();
        AddBMIActivity add = next(AddBMIActivity.class);
        time(add, R.id.time_select, 7, 30, 1); // 08:30 PM
        pick(add, R.id.height_select, 140); // 170 cm
        pick(add, R.id.weight_select, 64); // 65 kg

        // 65 / 1.70² = 65 / 2.89 ≈ 22.49, so the shown value starts with "22.5".
        assertTrue(text(add, R.id.bmi_value).startsWith("22.5"));
        assertEquals(add.getString(R.string.bmi_status_normal), text(add, R.id.bmi_status));
        click(add, R.id.save_bmi_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.save_dialog_ok).performClick();
        BMI row = repo.getBmis(profile.getId()).get(0);
        assertEquals(22.5f, row.getBmi(), 0.001f);
        assertEquals(170, row.getHeight());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(row.getDate());
        // The 08:30 PM picked above is hour 20 on HOUR_OF_DAY's 24-hour clock.
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        // The add screen sets result code -3 after a save.
        assertEquals(-3, shadowOf(add).getResultCode());

        // Hands the result back to the dashboard, and the upload follows from there.
        back(add, home);
        until(() -> records("Bmi").containsKey(row.getGuid()));
        // String.valueOf lets the test compare the sent Weight without depending on the number
        // type it was parsed as.
        assertEquals("65", String.valueOf(records("Bmi").get(row.getGuid()).get("Weight")));
    }

    @Test
    public void profileWithoutOwnBoundsGetsTheDefaultVerdict() throws Exception {
        Range range = repo.getRangeById(profile.getId());
        // When the profile's own min and max are both 0, it has no bounds of its own.
        range.setBmiMin(0);
        range.setBmiMax(0);
        // The default bounds of 18.5 to 24 apply instead, and a BMI of 22.5 falls inside them, so
        // the note title is the normal one.
        range.setBmiMinDefault(18.5f);
        range.setBmiMaxDefault(24f);
        repo.saveRange(range);
        home.findViewById(R.id.rl_AfterTracking_Bmi).performLongClick();
        AddBMIActivity add = next(AddBMIActivity.class);
        time(add, R.id.time_select, 7, 30, 1);
        pick(add, R.id.height_select, 140); // 170 cm
        pick(add, R.id.weight_select, 64); // 65 kg: BMI 22.5
        click(add, R.id.save_bmi_button);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.bmi_note_title);
        assertEquals(add.getString(R.string.bmi_n_title_normal), title.getText().toString());
    }

    @Test
    public void deletingAnEntryRemovesItHereAndOnTheServer() throws Exception {
        entry(System.currentTimeMillis());
        today(screen()).performItemClick(null, 0, 0);
        AddBMIActivity edit = next(AddBMIActivity.class);
        // The edit screen shows the stored height with the cm unit.
        assertEquals("170 " + edit.getString(R.string.cm), text(edit, R.id.height_text));

        click(edit, R.id.delete_bmi_button);
        // exit_dialog_exit confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_exit).performClick();

        assertTrue(repo.getBmis(profile.getId()).isEmpty());
        until(() -> received(StandInServer.DELETE_PATH).contains("bmi-1"));
    }

    @Test
    public void dayListAndWeekAndMonthChartsShowTheEntry() throws Exception {
        BMI b = entry(System.currentTimeMillis());
        BMIActivity screen = screen();
        assertEquals(1, today(screen).getAdapter().getCount());

        click(screen, R.id.weekly_list_button);
        WebView chart = screen.findViewById(R.id.chartWebView);
        loaded(chart);
        WebView week = screen.findViewById(R.id.weeklyCalWebView);
        // The weekly calendar is a local asset page, and its "js" interface is the report fragment
        // that is called next.
        assertEquals("file:///android_asset/html/Report/Weekly.html", shadowOf(week).getLastLoadedUrl());
        Calendar monday = Calendar.getInstance();
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) monday.add(Calendar.DATE, -1);
        ((WeeklyReportFragment) shadowOf(week).getJavascriptInterface("js"))
                .setWeek(monday.get(Calendar.YEAR), monday.get(Calendar.MONTH), monday.get(Calendar.DAY_OF_MONTH));
        // Lets the chart load that setWeek posts run before the URL is read.
        idle();
        // The entry appears as [date, bmi], followed by the lower and upper bounds.
        assertEquals("javascript:viewReport([[" + b.getDate() + ", 22.5]], 18.5, 24.0)", shadowOf(chart).getLastLoadedUrl());

        click(screen, R.id.monthly_list_button);
        // The monthly fragment takes over R.id.content once the monthly button is clicked.
        MonthlyReportFragment monthly = (MonthlyReportFragment) screen.getFragmentManager().findFragmentById(R.id.content);
        Calendar now = Calendar.getInstance();
        monthly.setMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
        idle();
        assertTrue(shadowOf(monthly.chartWebView).getLastLoadedUrl().contains(b.getDate() + ", 22.5"));
    }

    @Test
    public void screenUploadsNewEntriesSendsDeletionsAndTracksTheView() throws Exception {
        entry(System.currentTimeMillis());
        // The pending deletion names a guid that is not stored, so only opening the screen can
        // send it.
        queueDeletion("bmi-gone", Consts.DELETE_TYPE_BMI);

        screen();

        until(() -> records("Bmi").containsKey("bmi-1") && repo.getDeleteInfos(Consts.DELETE_TYPE_BMI).isEmpty());
        assertTrue(received(StandInServer.DELETE_PATH).contains("bmi-gone"));
        // The view is tracked with Category 2 and Type 2, and the test expects profile id 7 for
        // the current profile.
        assertTrue(server.accounts.get(NUMBER).events.toString().contains("Event=trackdashboard, Category=2, Type=2, ProfileId=7"));
    }
}
