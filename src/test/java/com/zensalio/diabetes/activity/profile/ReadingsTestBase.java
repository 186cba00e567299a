package com.zensalio.diabetes.activity.profile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zensalio.diabetes.MainActivity;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.treatment.ReminderTestBase;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.DeleteInfo;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.Range;
import com.zensalio.diabetes.server.Account;
import com.zensalio.diabetes.server.StandInServer;
import com.zensalio.diabetes.widget.SingleWheelDialog;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** What the glucose and pressure tests share: a signed-in user with one profile and its ranges, on the dashboard tab. */
public abstract class ReadingsTestBase {
    protected static final String NUMBER = "13800000000";
    protected StandInServer server;
    protected Context app;
    protected DiabetesRepository repo;
    protected Profile profile;
    protected TrackingHomeActivity home;

    @Before
    public void setUp() throws Exception {
        ReminderTestBase.localTime(10, 0);
        server = StandInServer.startForApp();
        app = RuntimeEnvironment.getApplication();
        Account account = ReminderTestBase.signIn(server, app, NUMBER);
        DiabetesRepository.initialize(app);
        repo = DiabetesRepository.getInstance();
        repo.clearAllTables();
        profile = new Profile();
        profile.setName("Li");
        profile.setGuid("guid-Li");
        profile.setServerId("7");
        repo.saveProfile(profile);
        account.profiles.put(profile.getGuid(), StandInServer.row("Id", "7"));
        Range range = new Range();
        range.setProfileId(profile.getId());
        range.setBeforeMeal(7f);
        range.setAfterMeal(10f);
        range.setLowest(3.9f);
        range.setSystolicMin(90);
        range.setSystolicMax(140);
        range.setDiastolicMin(60);
        range.setDiastolicMax(90);
        repo.saveRange(range);
        app.getSharedPreferences("profile", 0).edit().putInt("profileId", profile.getId()).putBoolean("showRangePopup", false).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        home = Robolectric.buildActivity(TrackingHomeActivity.class, new Intent(app, TrackingHomeActivity.class)).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The screen the last tap started (the intent stays with the dashboard for its result). */
    protected <T extends Activity> T next(Class<T> type) {
        Intent i;
        do {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(type.getSimpleName() + " not started", i != null);
        } while (i.getComponent() == null || !i.getComponent().getClassName().equals(type.getName()));
        T a = Robolectric.buildActivity(type, i).setup().get();
        idle();
        return a;
    }

    /** Hands the closed screen's result back to the dashboard, as the system does. */
    protected void backHome(Activity closed) {
        assertTrue(closed.isFinishing());
        shadowOf(home).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), null);
    }

    protected void queueDeletion(String guid, int type) {
        DeleteInfo info = new DeleteInfo();
        info.setGuid(guid);
        info.setType(type);
        repo.insertDeleteInfo(info);
    }

    protected Map<String, Map<String, Object>> records(String kind) {
        return server.accounts.get(NUMBER).records.getOrDefault(kind, Map.of());
    }

    protected String received(String path) {
        return String.valueOf(server.received.get(path));
    }

    /**
     * Runs the main looper one message at a time while the clock moves on: a wheel animation reposts itself without
     * delay until its time is over, so idling at a standing clock would not end.
     */
    public static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        for (int i = 0; i < 10000 && !looper.isIdle(); i++) {
            looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        }
    }

    protected static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** A picker the last click opened: its redraw timer (200-300 ms after opening) fires first. */
    protected static View picker(PopupWindow picker) throws InterruptedException {
        Thread.sleep(400);
        idle();
        return picker.getContentView();
    }

    protected static void pick(SingleWheelDialog picker, int index) throws InterruptedException {
        picker(picker);
        picker.selectItem(index);
        idle();
        picker.getContentView().findViewById(R.id.okBtn).performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The WebView reports its page loaded, as it does on the device once the page has run. */
    protected static void loaded(WebView view) {
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        idle();
    }

    protected static String url(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }
}
