package com.zensalio.diabetes.activity.profile.treatment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zensalio.diabetes.MainActivity;
import com.zensalio.diabetes.activity.profile.TrackingHomeActivity;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Alert;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.Treatment;
import com.zensalio.diabetes.server.Account;
import com.zensalio.diabetes.server.StandInServer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The dashboard with one profile, Li, and the server stand-in: what the treatment and reminder tests start from. */
public abstract class ReminderTestBase {
    protected static final String NUMBER = "13800000000";
    protected String today;
    protected StandInServer server;
    protected Application app;
    protected DiabetesRepository repo;
    protected Profile p;
    protected ActivityController<?> lastController;

    @Before
    public void setUp() throws Exception {
        localTime(10, 0);
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server = StandInServer.startForApp();
        app = RuntimeEnvironment.getApplication();
        signIn(server, app, NUMBER);
        DiabetesRepository.initialize(app);
        repo = DiabetesRepository.getInstance();
        repo.clearAllTables();
        repo.clearMedicineRecords();
        p = new Profile();
        p.setName("Li");
        repo.saveProfile(p);
        app.getSharedPreferences("profile", 0).edit().putInt("profileId", p.getId()).putBoolean("showRangePopup", false).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A user signed in with number on this device and the server, past the first-run guides: the server's account. */
    public static Account signIn(StandInServer server, Context app, String number) {
        Account account = new Account();
        account.loginToken = "token";
        server.accounts.put(number, account);
        app.getSharedPreferences("accountInfo", 0).edit().putString("AccountNumber", number).putString("LoginToken", "token").commit();
        for (String f : new String[] {"FIRST_RUN_APP", "FIRST_RUN_APP_V2", "FIRST_RUN_APP_V3", "FIRST_RUN_APP_V3_1", "FIRST_RUN_SET_RANGE_V3"})
            app.getSharedPreferences("systemInfo", 0).edit().putBoolean(f, false).commit();
        return account;
    }

    /**
     * Makes it hour:minute:00 local time now, whenever the test runs. The app reads the real clock (System.currentTimeMillis,
     * new Date(), Calendar.getInstance(): Robolectric's clock does not reach them) in the default time zone, so the default
     * zone becomes the fixed offset that puts this instant at that time of day. The date moves by less than a day.
     */
    public static void localTime(int hour, int minute) {
        long day = TimeUnit.DAYS.toMillis(1);
        long now = System.currentTimeMillis() / 1000 * 1000;
        long offset = Math.floorMod(TimeUnit.MINUTES.toMillis(hour * 60L + minute) - now, day);
        if (offset >= day / 2) offset -= day; // -12 h to +12 h
        long s = Math.abs(offset) / 1000;
        String id = String.format(Locale.ROOT, "GMT%c%02d:%02d:%02d", offset < 0 ? '-' : '+', s / 3600, s / 60 % 60, s % 60);
        TimeZone.setDefault(new SimpleTimeZone((int) offset, id));
    }

    protected Medicine medicine(String code, int type) {
        Medicine m = new Medicine();
        m.setCode(code);
        m.setName("Med" + code);
        m.setType(type);
        repo.insertMedicine(m);
        return m;
    }

    /** A daily dose of a new medicine for Li. */
    protected Alert alert(String code, int type, String time) {
        medicine(code, type);
        Treatment t = new Treatment();
        t.setProfileId(String.valueOf(p.getId()));
        t.setMedicineId(code);
        repo.insertTreatment(t);
        Alert a = new Alert();
        a.setTreatmentId(t.getId());
        a.setWeekDay("1,2,3,4,5,6,7");
        a.setAlertTime(time);
        a.setDosage("1");
        a.setAlertOn(true);
        repo.saveAlert(a);
        return a;
    }

    protected <T extends Activity> T next(Class<T> type) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                lastController = Robolectric.buildActivity(type, i).setup();
                ShadowLooper.idleMainLooper();
                return type.cast(lastController.get());
            }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    protected static void back(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Runs the main looper until nothing is due. A wheel that a picker's timer thread sets scrolling reposts itself
     * without delay until its time is over, so the clock moves on 100 ms after each 1000 tasks: the timer may fire
     * while a click is being idled.
     */
    protected static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 1; !looper.isIdle(); i++) {
            looper.runOneTask();
            if (i % 1000 == 0) ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        }
        looper.idle(); // and the idle handlers
    }

    protected static View row(ListView list, int i) {
        ShadowLooper.idleMainLooper();
        return list.getChildAt(i);
    }

    /** Waits for a picker's timer to start scrolling its wheels, then lets them settle. */
    protected static void settleWheels() throws InterruptedException {
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(50);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        idle();
    }

    protected void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    protected TrackingHomeActivity home() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        TrackingHomeActivity home = Robolectric.buildActivity(TrackingHomeActivity.class, new Intent(launcher, TrackingHomeActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    protected ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

}
