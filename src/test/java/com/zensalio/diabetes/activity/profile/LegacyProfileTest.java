/*
 * Starts older profile screens directly by intent, with the same test server and sign-in as the
 * dashboard tests, and with MainActivity built first as the host that tab screens reach. setUp
 * clears the static database helper so ORMLite opens a fresh database, empties the repository,
 * drains the intents the launcher started and saves one profile; dose adds a daily 08:00AM
 * reminder for it. The touch helpers send press, slow moves and lift, moving the clock between
 * them, so the strip's and grid's long-press and drag handling see real timing. cell searches the
 * popup month's view tree for a day's cell by its descriptor tag.
 */
package com.zensalio.diabetes.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zensalio.diabetes.DiabetesDatabaseHelper;
import com.zensalio.diabetes.MainActivity;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.calendar.CalendarActivity;
import com.zensalio.diabetes.activity.profile.calendar.CalendarListAdapter;
import com.zensalio.diabetes.activity.profile.calendar.HorizontalListView;
import com.zensalio.diabetes.activity.profile.treatment.AddTreatmentActivity;
import com.zensalio.diabetes.activity.profile.treatment.ReminderTestBase;
import com.zensalio.diabetes.activity.profile.treatment.TreatmentActivity;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Alert;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.Tracker;
import com.zensalio.diabetes.model.Treatment;
import com.zensalio.diabetes.server.StandInServer;
import com.zensalio.diabetes.timessquare.MonthCellDescriptor;
import com.zensalio.diabetes.activity.widget.DragGridView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The first commit's screens that nothing in the app starts, started as the host starts them. */
@RunWith(RobolectricTestRunner.class)
public class LegacyProfileTest {
    private static final String NUMBER = "13800000000";
    /**
     * yyyy-MM-dd strings are compared with the calendar adapter's selectedDate and used as the key
     * for dose results.
     */
    private SimpleDateFormat day;
    private StandInServer server;
    private Application app;
    private DiabetesRepository repo;
    private MainActivity main;
    private Profile p;

    @Before
    public void setUp() throws Exception {
        ReminderTestBase.localTime(10, 0);
        day = new SimpleDateFormat("yyyy-MM-dd");
        server = StandInServer.startForApp();
        app = RuntimeEnvironment.getApplication();
        ReminderTestBase.signIn(server, app, NUMBER);
        // each test's own database, the one ProfileActivity's ORMLite helper opens
        ReflectionHelpers.setStaticField(DiabetesDatabaseHelper.class, "instance", null);
        DiabetesRepository.initialize(app);
        repo = DiabetesRepository.getInstance();
        repo.clearAllTables();
        main = Robolectric.buildActivity(MainActivity.class).setup().get(); // the host that the tab screens look up
        ShadowLooper.idleMainLooper();
        // Discarding what the launcher started means started() later returns only intents from the
        // test's own taps.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        p = new Profile();
        p.setName("Li");
        p.setGuid("guid-li");
        repo.saveProfile(p);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A daily dose of medicine MedL1 for Li at 08:00AM. */
    private Alert dose() {
        Medicine m = new Medicine();
        m.setCode("L1");
        m.setName("MedL1");
        repo.insertMedicine(m);
        Treatment t = new Treatment();
        t.setProfileId(String.valueOf(p.getId()));
        t.setMedicineId("L1");
        // The alert covers all seven weekdays and is switched on, so the dose is due today on any
        // day the test runs.
        t.setColor("1");
        repo.insertTreatment(t);
        Alert a = new Alert();
        a.setTreatmentId(t.getId());
        a.setWeekDay("1,2,3,4,5,6,7");
        a.setAlertTime("08:00AM");
        a.setDosage("1");
        a.setAlertOn(true);
        repo.saveAlert(a);
        return a;
    }

    private Intent forLi(Class<?> screen) {
        return new Intent(app, screen).putExtra("profileId", p.getId());
    }

    private Intent started() {
        // Returns null when nothing has been started since the last call.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Same polling as the dashboard tests: up to 250 rounds of 100 ms on the looper clock plus
        // 20 ms of real sleep.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void touch(View v, int action, float x, float y, long down) {
        // Every event carries the same down time so the view treats them as one gesture, and each
        // event time is the current uptime.
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** A finger held on (x, y) for holdMs, moved slowly by dx, dy and lifted; no move is a tap. */
    private static void drag(View v, float x, float y, float dx, float dy, long holdMs) {
        long down = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, x, y, down);
        ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
        // Four moves, each 250 ms apart, cover a quarter more of the distance each time. With dx
        // of -100 the finger passes x-25, x-50, x-75 and x-100.
        for (int i = 1; i <= 4; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            touch(v, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, down);
        }
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        touch(v, MotionEvent.ACTION_UP, x + dx, y + dy, down);
        // Two seconds let any fling or settle animation finish before the caller checks the
        // result.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** The popup month's cell of the given day. */
    private View cell(View v, String date) {
        Object tag = v.getTag();
        // Matches only cells of the shown month whose date formats to the given day; cells of
        // neighbouring months are skipped.
        if (tag instanceof MonthCellDescriptor && ((MonthCellDescriptor) tag).isCurrentMonth() && day.format(((MonthCellDescriptor) tag).getDate()).equals(date)) return v;
        // Searches depth first and returns null when no cell matches, in which case the caller's
        // click throws NullPointerException.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = cell(((ViewGroup) v).getChildAt(i), date);
            if (c != null) return c;
        }
        return null;
    }

    @Test
    public void profileHomeUploadsProfilesAndOpensTheCurrentProfilesScreens() throws Exception {
        ActivityController<ProfileActivity> c = Robolectric.buildActivity(ProfileActivity.class, new Intent(main, ProfileActivity.class));
        // The parent has to be set before setup, so that onCreate already finds MainActivity.
        shadowOf(c.get()).setParent(main); // a tab screen: it reaches MainActivity as its parent
        ProfileActivity home = c.setup().get();
        ShadowLooper.idleMainLooper();

        // Opening the screen makes the saved profile MainActivity's current profile.
        assertEquals(p.getId(), main.getProfileId());
        until(() -> server.accounts.get(NUMBER).profiles.containsKey("guid-li")); // ProfileSyncTask
        home.findViewById(R.id.profile_button_calendar).performClick();
        Intent i = started();
        assertEquals(CalendarActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(p.getId(), i.getIntExtra("profileId", 0));
    }

    @Test
    public void treatmentsOpenForEditAndGoOnLongPress() {
        Alert a = dose();
        TreatmentActivity screen = Robolectric.buildActivity(TreatmentActivity.class, forLi(TreatmentActivity.class)).setup().get();
        ListView medicines = screen.findViewById(R.id.lvMedicine);
        // getView builds the row straight from the adapter, so no layout pass is needed to read
        // it.
        View row = medicines.getAdapter().getView(0, null, medicines);
        assertEquals("MedL1", ((TextView) row.findViewById(R.id.text_drug_name)).getText().toString());

        // Tapping the row opens the edit screen with both the treatment id and the profile id.
        medicines.performItemClick(row, 0, 0);
        Intent edit = started();
        assertEquals(AddTreatmentActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(a.getTreatmentId(), edit.getIntExtra("treatmentId", 0));
        assertEquals(p.getId(), edit.getIntExtra("profileId", 0));

        // The warning button switches the screen to the alert list.
        screen.findViewById(R.id.btnWarning).performClick();
        ListView alerts = screen.findViewById(R.id.lvAlert);
        // A long press followed by the OK button removes the alert from the repository and from
        // the list.
        alerts.getOnItemLongClickListener().onItemLongClick(alerts, alerts.getAdapter().getView(0, null, alerts), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_button).performClick();
        assertTrue(repo.getActiveAlertsByTreatment(a.getTreatmentId()).isEmpty());
        assertEquals(0, alerts.getAdapter().getCount());

        // The same long press and confirm on the medicine row removes the treatment itself.
        medicines.getOnItemLongClickListener().onItemLongClick(medicines, medicines.getAdapter().getView(0, null, medicines), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_button).performClick();
        assertTrue(repo.getActiveTreatments(p.getId()).isEmpty());
    }

    @Test
    public void calendarMarksTodaysDoseTakenAndFollowsTheStripAndThePopupMonth() {
        Alert a = dose();
        CalendarActivity cal = Robolectric.buildActivity(CalendarActivity.class, forLi(CalendarActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the strip centres today
        ListView list = cal.findViewById(R.id.profile_calendar_list);
        CalendarListAdapter doses = (CalendarListAdapter) list.getAdapter();
        Calendar when = Calendar.getInstance();
        String today = day.format(when.getTime());
        // The adapter starts on today, and today holds the one daily dose.
        assertEquals(today, doses.selectedDate);
        assertEquals(1, doses.getCount());
        // Tapping the dose row stores a result for that alert and today's date.
        doses.getView(0, null, list).performClick();
        assertNotNull(repo.getResultByAlertAndDate(a.getId(), today));

        HorizontalListView strip = cal.findViewById(R.id.horizontal_listview);
        // The cell width is taken as a fifth of the strip. Dragging left by one cell plus 10 px
        // moves the selection to tomorrow.
        int cell = strip.getWidth() / 5;
        drag(strip, strip.getWidth() / 2f, 10, -cell - 10, 0, 0); // one day to the left
        when.add(Calendar.DATE, 1);
        assertEquals(day.format(when.getTime()), doses.selectedDate);

        // A drag of zero length is a tap, and a tap on the centred day opens the month popup.
        drag(strip, strip.getWidth() / 2f, 10, 0, 0, 0); // a tap on the centred day opens the month
        PopupWindow month = shadowOf(app).getLatestPopupWindow();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Picks the 1st, or the 2nd when the selected day is the 1st, so the chosen cell always
        // differs from the current selection; a selected 15th, for example, becomes the 1st.
        when.set(Calendar.DAY_OF_MONTH, when.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1); // another day of that month
        cell(month.getContentView(), day.format(when.getTime())).performClick();
        assertEquals(day.format(when.getTime()), doses.selectedDate);
        // Picking a day must also close the popup.
        assertTrue(!month.isShowing());
    }

    @Test
    public void trackersCanBeHiddenAndReorderedAndOpenTheirScreens() {
        TrackingActivity home = Robolectric.buildActivity(TrackingActivity.class, new Intent(main, TrackingActivity.class)).setup().get();
        DragGridView grid = home.findViewById(R.id.grid_dashboard);
        assertEquals(7, grid.getAdapter().getCount()); // six trackers and the add tile

        // Position 6 is the add tile, whose container opens the screen for managing trackers.
        grid.getAdapter().getView(6, null, grid).findViewById(R.id.addTargetContainer).performClick();
        Intent i = started();
        AddTrackingActivity manage = Robolectric.buildActivity(AddTrackingActivity.class, i).setup().get();
        ListView rows = manage.findViewById(R.id.trackers);
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.toggleButton).performClick(); // hide BMI
        manage.findViewById(R.id.button_confirm).performClick();
        // The screen's result is handed back to the dashboard explicitly, since the two activities
        // are built separately here.
        shadowOf(home).receiveResult(i, shadowOf(manage).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        // With one tracker hidden, five trackers and the add tile remain.
        assertEquals(6, grid.getAdapter().getCount());

        View first = grid.getChildAt(0), second = grid.getChildAt(1);
        // Holding for 900 ms before moving starts the grid's drag, which carries the first tile
        // across to the second tile's place.
        drag(grid, first.getLeft() + 5, first.getTop() + 5, second.getLeft() - first.getLeft(), 0, 900);
        List<Tracker> kept = repo.getVisibleTrackers(p.getId());
        assertEquals(1, kept.get(0).getType()); // blood pressure first, then glucose
        assertEquals(0, kept.get(1).getType());

        // After the swap the glucose tile is at position 1, and its add button opens the glucose
        // screen.
        grid.getChildAt(1).findViewById(R.id.addBloodGlucoseValue).performClick();
        assertEquals("com.zensalio.diabetes.activity.profile.bloodglucose.BloodGlucoseActivity", started().getComponent().getClassName());
    }

    @Test
    public void demoPresetButtonsSetTheirBars() {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        demo.findViewById(R.id.button2).performClick();
        // button2 must set the second bar's currentValue to 7.2.
        assertEquals(7.2f, (float) ReflectionHelpers.getField(demo.progressBar2, "currentValue"), 0.001f);
    }
}
