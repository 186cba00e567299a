/*
 * Robolectric tests for the exercise screens, reached from the dashboard `home`, checked against
 * the repository and StandInServer. exercise() stores an entry for today with a level type,
 * minutes and a guid. report() opens ExerciseActivity, waits for its chart and week pages, and
 * then calls setWeek with this week's Monday, as the week page does. The tests cover entering with
 * level and duration, the unsaved-changes exit, deletion, keeping an edited entry's date, the
 * report totals and list rows, and the sync that starts when the screen opens.
 */
package com.zensalio.diabetes.activity.profile.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.RecordScreens;
import com.zensalio.diabetes.model.Exercise;
import com.zensalio.diabetes.server.StandInServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Exercise: record, delete, the week/month report with its list, sync; from the dashboard against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTest extends RecordScreens {

    private Exercise exercise(String guid, int type, int minutes) {
        Exercise e = new Exercise();
        e.setProfileId(profile.getId());
        // The date is stored as a day string with no time, in the default time zone.
        e.setDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        e.setType(type);
        e.setDuration(minutes);
        e.setGuid(guid);
        repo.saveExercise(e);
        return e;
    }

    /** The report screen once its pages have loaded and the week page has handed over this week (it starts on Monday). */
    private ExerciseActivity report() {
        click(home, R.id.rl_AfterTracking_Exercise);
        ExerciseActivity screen = next(ExerciseActivity.class);
        // Both pages must finish loading before the week is handed over.
        loaded(screen.chineseWebView);
        loaded(screen.weeklyWebView);
        // Steps back one day at a time until it reaches Monday, taking no steps if today is
        // Monday.
        Calendar monday = Calendar.getInstance();
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) monday.add(Calendar.DATE, -1);
        screen.setWeek(monday.get(Calendar.YEAR), monday.get(Calendar.MONTH), monday.get(Calendar.DAY_OF_MONTH));
        idle();
        return screen;
    }

    @Test
    public void exerciseIsSavedWithItsLevelAndDurationInMinutes() throws Exception {
        home.findViewById(R.id.rl_AfterTracking_Exercise).performLongClick();
        AddExerciseActivity add = next(AddExerciseActivity.class);
        click(add, R.id.save); // no duration yet: nothing to save
        // "ndf" is the tag of the dialog shown when there is nothing to save.
        DialogFragment noData = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("ndf");
        noData.getDialog().findViewById(R.id.exercise_ok).performClick();
        idle();
        // Idling lets the dismissal remove the fragment, after which the tag no longer finds it.
        assertNull(add.getSupportFragmentManager().findFragmentByTag("ndf"));
        SeekBar bar = add.findViewById(R.id.day_long);
        bar.setProgress(70); // dragged into the third band, then let go
        // setProgress alone does not update the level, so the release callback is called directly,
        // just as letting go of the bar would call it.
        add.onStopTrackingTouch(bar);
        // Progress 70 gives level index 2, which is also the type stored later.
        assertEquals(add.getResources().getStringArray(R.array.exercise_level)[2], ((TextView) add.findViewById(R.id.exerciseLevel)).getText());
        // Sets the duration wheels to hour 1 and minute 15 and applies them.
        wheels(add, R.id.duration_panel, R.id.profile_exercise_add_time_picker_button_apply,
                new int[] {R.id.profile_exercise_add_time_hour, R.id.profile_exercise_add_time_minute}, 1, 15);
        assertEquals("01:15", ((TextView) add.findViewById(R.id.day_duration)).getText());

        click(add, R.id.bt_back); // unsaved changes: asks first
        // "cdf" is the tag of the dialog that asks before leaving with unsaved changes.
        DialogFragment ask = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("cdf");
        assertEquals(add.getString(R.string.exercise_exit_without_saving), ((Button) ask.getDialog().findViewById(R.id.exit)).getText());
        ((Button) ask.getDialog().findViewById(R.id.save_and_exit)).performClick();
        until(add::isFinishing); // when the 1.5 s "saved" dialog closes

        Exercise row = repo.getExercisesByProfile(profile.getId()).get(0);
        assertEquals(2, row.getType());
        // The duration 01:15 is stored as 1 × 60 + 15 = 75 minutes.
        assertEquals(75, row.getDuration());
        // The add screen sets result code -4 after a save.
        assertEquals(-4, shadowOf(add).getResultCode());
        back(add, home);
        until(() -> records("Exercise").containsKey(row.getGuid()));
    }

    @Test
    public void deletingAnExerciseRemovesItHereAndOnTheServer() throws Exception {
        exercise("ex-1", 1, 40);
        ExerciseActivity screen = report();
        screen.listView.performItemClick(null, 0, 0);
        AddExerciseActivity edit = next(AddExerciseActivity.class);
        // 40 minutes is shown as hours and minutes, 00:40.
        assertEquals("00:40", ((TextView) edit.findViewById(R.id.day_duration)).getText());

        click(edit, R.id.bt_remove);
        // The dialog's bt_save button confirms the removal, and the entry is gone afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_save).performClick();

        assertTrue(repo.getExercisesByProfile(profile.getId()).isEmpty());
        until(() -> received(StandInServer.DELETE_PATH).contains("ex-1"));
    }

    @Test
    public void editedExerciseKeepsItsDateWhenThePickerIsApplied() throws Exception {
        Exercise e = exercise("ex-1", 1, 40);
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.DATE, -3);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(earlier.getTime());
        // Moves the entry three days back so that a reset to today would show up.
        e.setDate(day);
        repo.saveExercise(e);
        // Opens the edit screen directly with the profile and exercise ids as extras, instead of
        // going through the list.
        Intent i = new Intent(app, AddExerciseActivity.class).putExtra("profileId", profile.getId()).putExtra("exerciseId", e.getId());
        AddExerciseActivity edit = Robolectric.buildActivity(AddExerciseActivity.class, i).setup().get();
        // Opens the date picker and presses its right button, after which the text must still show
        // the stored day.
        open(edit, R.id.date).getContentView().findViewById(R.id.diabetes2_simple_picker_button_right).performClick();
        assertEquals(day, text(edit, R.id.date_text));
    }

    @Test
    public void weekAndMonthReportSumTheLevelsAndListDurationsInMinutes() throws Exception {
        exercise("ex-1", 0, 30);
        exercise("ex-2", 2, 75);
        ExerciseActivity screen = report();

        // The chart gets the minutes summed per level index: 30 at index 0, 75 at index 2, and 0
        // for the two levels with no entries.
        assertEquals("javascript:viewReport([30, 0, 75, 0])", shadowOf(screen.chineseWebView).getLastLoadedUrl());
        assertEquals(2, screen.adapter.getCount());
        View row = screen.adapter.getView(1, null, screen.listView);
        // In the report list, 75 minutes shows as "75" and "00" rather than being split into hours
        // as on the add screen.
        assertEquals("75", ((TextView) row.findViewById(R.id.exercise_minute)).getText());
        assertEquals("00", ((TextView) row.findViewById(R.id.exercise_second)).getText());

        click(screen, R.id.button_month);
        // Blanks the chart first, so the assertion below sees a URL loaded by setMonth and not the
        // identical one left over from the week.
        screen.chineseWebView.loadUrl("about:blank");
        Calendar now = Calendar.getInstance();
        // Hands over the current month, as the month page would.
        screen.setMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
        idle();
        assertEquals("javascript:viewReport([30, 0, 75, 0])", shadowOf(screen.chineseWebView).getLastLoadedUrl());
    }

    @Test
    public void screenUploadsNewExercisesSendsDeletionsAndTracksTheView() throws Exception {
        exercise("ex-1", 3, 20);
        queueDeletion("ex-gone", Consts.DELETE_TYPE_EXERCISE);

        report();

        until(() -> records("Exercise").containsKey("ex-1") && repo.getDeleteInfos(Consts.DELETE_TYPE_EXERCISE).isEmpty());
        // The Duration sent to the server is in minutes, matching the 20 stored.
        assertEquals("20", String.valueOf(records("Exercise").get("ex-1").get("Duration")));
        assertTrue(received(StandInServer.DELETE_PATH).contains("ex-gone"));
        // The view is tracked with Category 3 and Type 0 for profile id 7.
        assertTrue(server.accounts.get(NUMBER).events.toString().contains("Event=trackdashboard, Category=3, Type=0, ProfileId=7"));
    }
}
