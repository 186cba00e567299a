/*
 * Exercises the first tab's dashboard and the profile screens it opens, against a local test
 * server that holds accounts, profiles and followers under the signed-in phone number. setUp sets
 * the local time to 10:00, starts the server, signs the app in and empties the repository, so each
 * test seeds its own profiles and readings through the helpers. Screens are reached by building
 * MainActivity, then the tab activity from its intent, then each following screen from the intent
 * the application recorded. until polls with clock advances and real sleeps, because uploads and
 * downloads to the server finish asynchronously. Wheel pickers are driven by index, or by looking
 * up a label through the picker's adapter.
 */
package com.zensalio.diabetes.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zensalio.diabetes.Consts;
import com.zensalio.diabetes.MainActivity;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.profile.treatment.ReminderTestBase;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Alert;
import com.zensalio.diabetes.model.BloodGlucose;
import com.zensalio.diabetes.model.DeleteInfo;
import com.zensalio.diabetes.model.Medicine;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.Treatment;
import com.zensalio.diabetes.server.StandInServer;
import com.zensalio.diabetes.utils.CryptoHelper;
import com.zensalio.diabetes.view.CircleImageView;
import com.zensalio.diabetes.widget.AbstractWheelTextAdapter;
import com.zensalio.diabetes.widget.DoubleWheelDialog;
import com.zensalio.diabetes.widget.SingleWheelDialog;
import com.zensalio.diabetes.widget.TwoColumnPickerDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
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

/** The dashboard tab and the profile screens it opens, as a user goes, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * The phone number used both to sign in and as the key of this test's account in
     * server.accounts.
     */
    private static final String NUMBER = "13800000000";
    /**
     * A new server is started for every test and stopped in tearDown, so no state carries over
     * between tests.
     */
    private StandInServer server;
    private Context app;
    private DiabetesRepository repo;
    /**
     * The tab's controller is kept so that a test can pause and resume the dashboard.
     */
    private ActivityController<TrackingHomeActivity> tab;

    @Before
    public void setUp() throws Exception {
        // The time is set before anything reads the clock, so the reminder built later falls two
        // minutes ahead at 10:02.
        ReminderTestBase.localTime(10, 0);
        server = StandInServer.startForApp();
        app = RuntimeEnvironment.getApplication();
        ReminderTestBase.signIn(server, app, NUMBER);
        DiabetesRepository.initialize(app);
        repo = DiabetesRepository.getInstance();
        repo.clearAllTables();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Saves a profile locally. A non-null serverId also puts a row keyed by the guid into the
     * server account, so the profile looks already uploaded; null leaves it local only, which the
     * upload test relies on.
     */
    private Profile profile(String name, String serverId) {
        Profile p = new Profile();
        p.setName(name);
        p.setGuid("guid-" + name);
        p.setServerId(serverId);
        repo.saveProfile(p);
        if (serverId != null) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Id", serverId);
            server.accounts.get(NUMBER).profiles.put(p.getGuid(), row);
        }
        return p;
    }

    private void reading(Profile p, int type, float value) {
        BloodGlucose bg = new BloodGlucose();
        bg.setProfileId(p.getId());
        // Each reading is stamped with the current time so it falls into today's chart slots.
        bg.setDate(System.currentTimeMillis());
        bg.setType(type);
        bg.setValue(value);
        repo.saveBloodGlucose(bg);
    }

    /**
     * MainActivity as the launcher starts it, then its first tab's screen. Robolectric does not run a TabActivity's
     * LocalActivityManager, so the tab's activity is built here from the tab's intent.
     */
    private TrackingHomeActivity home() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab = Robolectric.buildActivity(TrackingHomeActivity.class, new Intent(launcher, TrackingHomeActivity.class)).setup();
        // Runs what the tab posted while it was being set up, before any view is read.
        ShadowLooper.idleMainLooper();
        return tab.get();
    }

    /** The screen the last tap started. */
    private <T extends Activity> T next(Class<T> type) {
        // Takes recorded intents oldest first, throwing away those without a component or aimed at
        // another class, and builds the first one for type.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                T a = Robolectric.buildActivity(type, i).setup().get();
                ShadowLooper.idleMainLooper();
                return a;
            }
        }
        // Failing with the class name shows which screen the tap did not open.
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds, each moving the looper clock 100 ms and sleeping 20 ms, which is about
        // 25 simulated and 5 real seconds. The final assert fails if the condition never holds.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pick(SingleWheelDialog picker, int index) {
        // Selects the index and presses OK; nothing is idled afterwards, so callers idle
        // themselves if they need to.
        picker.selectItem(index);
        picker.getContentView().findViewById(R.id.okBtn).performClick();
    }

    private static void pickLabel(SingleWheelDialog picker, String label) {
        // Reads the picker's private itemAdapter and compares each item's text to label from index
        // 0, using contentEquals because the items are CharSequences.
        AbstractWheelTextAdapter adapter = ReflectionHelpers.getField(picker, "itemAdapter");
        for (int i = 0; ; i++) {
            if (label.contentEquals(adapter.getItemText(i))) {
                pick(picker, i);
                return;
            }
        }
    }

    private void popupMenu(TrackingHomeActivity home, int item) {
        // Tapping the selected-profile avatar opens a popup window, and the item is looked up in
        // its content view.
        click(home, R.id.civ_selected_profile);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    @Test
    public void dashboardShowsTodaysReadingsAndNextReminder() {
        Profile p = profile("Li", null);
        reading(p, 0, 9.0f);
        reading(p, 5, 6.5f);
        Medicine m = new Medicine();
        m.setCode("M1");
        m.setName("Metformin");
        repo.insertMedicine(m);
        Treatment t = new Treatment();
        // The treatment refers to the profile by its id as a string and to the medicine by its
        // code M1.
        t.setProfileId(String.valueOf(p.getId()));
        t.setMedicineId("M1");
        repo.insertTreatment(t);
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 2); // 10:02AM, later the same morning
        Alert alert = new Alert();
        alert.setTreatmentId(t.getId());
        // DAY_OF_WEEK counts Sunday as 1 through Saturday as 7. Sunday gives (1 + 5) % 7 + 1 = 7
        // and Monday gives (2 + 5) % 7 + 1 = 1.
        alert.setWeekDay(String.valueOf((soon.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1)); // Monday 1 … Sunday 7
        // The alert time uses the same 12-hour form as the other tests, for example 10:02AM.
        alert.setAlertTime(new SimpleDateFormat("hh:mma", Locale.ENGLISH).format(soon.getTime()));
        repo.saveAlert(alert);

        TrackingHomeActivity home = home();

        assertEquals("Metformin", ((TextView) home.findViewById(R.id.tv_alarm_name)).getText().toString());
        View chart = ((ViewGroup) home.findViewById(R.id.glucose_chart_container)).getChildAt(0);
        // The chart's private values list holds one slot per reading type, so readings of type 0
        // and 5 land in slots 1 and 6.
        LinkedList<Double> slots = ReflectionHelpers.getField(chart, "values");
        assertEquals(9.0, slots.get(1), 0.01); // slot = type + 1
        assertEquals(6.5, slots.get(6), 0.01);
    }

    @Test
    public void gaugeShowsZeroWithoutAReading() {
        profile("Li", null);
        TrackingHomeActivity home = home();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the arc's animation
        // With no reading, the arc's showValue must settle at zero.
        float shown = ReflectionHelpers.getField(home.findViewById(R.id.colorArcProgressBar1), "showValue");
        assertEquals(0f, shown, 0f);
    }

    @Test
    public void resumeSendsNewProfilesAndPendingDeletions() throws Exception {
        // The dashboard is built before the new profile and the deletion exist, so only the resume
        // can pick them up.
        home();
        Profile p = profile("Wang", null);
        DeleteInfo gone = new DeleteInfo();
        gone.setGuid("guid-gone");
        gone.setType(Consts.DELETE_TYPE_PROFILE);
        repo.insertDeleteInfo(gone);

        tab.pause().resume();

        // Both must hold: the profile-deletion queue is empty and the new profile has a server id.
        until(() -> repo.getDeleteInfos(Consts.DELETE_TYPE_PROFILE).isEmpty() && repo.getProfile(p.getId()).getServerId() != null);
        assertTrue(server.accounts.get(NUMBER).profiles.containsKey(p.getGuid()));
        // The body the server received on its delete path must name the removed guid.
        assertTrue(String.valueOf(server.received.get(StandInServer.DELETE_PATH)).contains("guid-gone"));
    }

    @Test
    public void rotatingCircleSwitchesTheCurrentProfile() {
        Profile a = profile("A", null);
        Profile b = profile("B", null);
        // The current profile is kept in the "profile" preferences under profileId, and the test
        // checks it changes to the second profile.
        app.getSharedPreferences("profile", 0).edit().putInt("profileId", a.getId()).commit();
        TrackingHomeActivity home = home();

        click(home, R.id.iv_switch_profile);
        SelectProfileActivity select = next(SelectProfileActivity.class);
        ViewGroup circle = select.findViewById(R.id.selectCircle);
        // Finds the circle's avatar for the second profile by id among its children and taps it.
        for (int i = 0; i < circle.getChildCount(); i++) {
            View v = circle.getChildAt(i);
            if (v instanceof CircleImageView && ((CircleImageView) v).getProfileId() == b.getId()) v.performClick();
        }
        // Three seconds let the circle's movement finish before the start button is pressed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        click(select, R.id.startingButton);

        assertEquals(b.getId(), app.getSharedPreferences("profile", 0).getInt("profileId", 0));
        assertEquals(-5, shadowOf(select).getResultCode());
    }

    @Test
    public void newProfileIsSavedWithEncryptedContactFieldsAndUploaded() throws Exception {
        TrackingHomeActivity home = home();
        click(home, R.id.iv_add_profile);
        ProfileDetailActivity detail = next(ProfileDetailActivity.class);
        ((EditText) detail.findViewById(R.id.user_profile_name_text_view)).setText("Mei");
        ((EditText) detail.findViewById(R.id.user_profile_phone_text_view)).setText("13912345678");
        // Each row opens its picker, and the activity exposes that picker as a field.
        click(detail, R.id.user_profile_info_diabetestype_row);
        pickLabel(detail.diabetesTypePicker, app.getString(R.string.gestational));
        click(detail, R.id.user_profile_info_province_row);
        // Province index 0 is the value that decrypts to 北京市 below.
        pick(detail.provincePicker, 0);
        click(detail, R.id.user_profile_info_save_button);
        until(() -> !repo.getAllProfiles().isEmpty()); // saved when the 1.5 s "saved" dialog closes

        List<Profile> rows = repo.getAllProfiles();
        assertEquals(1, rows.size());
        Profile row = rows.get(0);
        assertEquals("Mei", row.getName());
        // The key stored under PROFILE_ENCRYPT_KEY in "systemInfo" encrypts the phone number and
        // province, so the stored text differs from what was typed but decrypts back to it.
        String key = app.getSharedPreferences("systemInfo", 0).getString("PROFILE_ENCRYPT_KEY", null);
        assertNotEquals("13912345678", row.getPhoneNum());
        assertEquals("13912345678", CryptoHelper.decrypt(row.getPhoneNum(), CryptoHelper.importKey(key)));
        assertEquals("北京市", CryptoHelper.decrypt(row.getProvince(), CryptoHelper.importKey(key)));
        until(() -> server.accounts.get(NUMBER).profiles.containsKey(row.getGuid()));

        // Reopening by profileId must show the stored type as diabetes_type_gestational, which is
        // a different string resource from the picker's label.
        Intent reopen = new Intent(app, ProfileDetailActivity.class).putExtra("profileId", row.getId());
        ProfileDetailActivity again = Robolectric.buildActivity(ProfileDetailActivity.class, reopen).setup().get();
        String shown = ((TextView) again.findViewById(R.id.user_profile_info_diabetestype_text_view)).getText().toString();
        assertEquals(app.getString(R.string.diabetes_type_gestational), shown);
    }

    @Test
    public void backWithUnsavedEditsAsksAndStaysOnTheProfile() throws Exception {
        click(home(), R.id.iv_add_profile);
        ProfileDetailActivity detail = next(ProfileDetailActivity.class);
        // Touching the SMS row counts as an unsaved edit.
        click(detail, R.id.user_profile_info_sms_row);
        // Back is sent as a key-down and then a key-up, as the hardware key produces it.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.exitDialog.isShowing());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void deletingAProfileRemovesItsDataHereAndOnTheServer() throws Exception {
        // A server id of 7 means the server already holds this profile, so the deletion has
        // something to remove there.
        Profile p = profile("Li", "7");
        reading(p, 1, 5.5f);
        app.getSharedPreferences("profile", 0).edit().putInt("profileId", p.getId()).commit();
        TrackingHomeActivity home = home();

        popupMenu(home, R.id.rl_popup_menu_profile);
        ProfileDetailActivity detail = next(ProfileDetailActivity.class);
        click(detail, R.id.user_profile_info_delete_row);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_confirm_delete_positive_button).performClick();

        assertTrue(repo.getAllProfiles().isEmpty());
        // The profile's readings must go along with the profile.
        assertTrue(repo.getBloodGlucoseList(p.getId(), 0, Long.MAX_VALUE).isEmpty());
        until(() -> server.accounts.get(NUMBER).profiles.isEmpty());
    }

    @Test
    public void shareShowsTheQrCodeAndListsAndRemovesFollowers() throws Exception {
        Profile p = profile("Li", "7");
        addFollower();
        app.getSharedPreferences("profile", 0).edit().putInt("profileId", p.getId()).commit();
        TrackingHomeActivity home = home();

        popupMenu(home, R.id.rl_popup_menu_share);
        WechatShareActivity share = next(WechatShareActivity.class);
        assertTrue(((TextView) share.findViewById(R.id.agreementText)).getText().length() > 0);
        click(share, R.id.shareButton);
        // The code is written to <profile id>_QR.png in the app's files directory and must also be
        // shown in the image view.
        File qr = new File(app.getFilesDir(), p.getId() + "_QR.png");
        until(() -> qr.length() > 0 && share.qrImage.getDrawable() != null);

        click(share, R.id.careShareLink);
        CaredPeopleActivity cared = next(CaredPeopleActivity.class);
        // The follower list is filled from the server asynchronously.
        until(() -> cared.careList.size() == 1);
        assertEquals("Mum", cared.careList.get(0).getNickName());
        cared.onItemLongClick(cared.listView, null, 1, 0); // row 0 is the pull-to-refresh header
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_button).performClick();
        // Confirming removes the follower from the server's list for profile 7.
        until(() -> server.carePeople.get("7").isEmpty());
    }

    /** Mum follows the profile whose server id is 7. */
    private void addFollower() {
        // The follower row uses the field names that the followers screen reads from the server.
        Map<String, Object> mum = new LinkedHashMap<>();
        mum.put("Id", 3L);
        mum.put("OpenId", "o-3");
        mum.put("NickName", "Mum");
        mum.put("HeadImgUrl", "");
        mum.put("CareDate", "2015-03-01T08:00:00");
        mum.put("ProfileId", "7");
        // computeIfAbsent creates the list for profile 7 on first use.
        server.carePeople.computeIfAbsent("7", k -> new java.util.ArrayList<>()).add(mum);
    }

    @Test
    public void followerListEmptiesWhenTheLastFollowerIsGone() throws Exception {
        Profile p = profile("Li", "7");
        addFollower();
        Intent i = new Intent(app, CaredPeopleActivity.class).putExtra("profileId", p.getId()).putExtra("profileServerId", "7");
        CaredPeopleActivity cared = Robolectric.buildActivity(CaredPeopleActivity.class, i).setup().get();
        until(() -> cared.listView.getChildCount() == 2); // the pull header and Mum

        // With the server's list emptied, a refresh must show the no-follower tip and leave only
        // the pull header after one more second.
        server.carePeople.get("7").clear();
        cared.listView.startRefresh();
        until(() -> cared.tipText.getText().toString().equals(app.getString(R.string.title_permisson_noCared)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, cared.listView.getChildCount());
    }

    @Test
    public void targetRangeIsSavedForUpload() {
        Profile p = profile("Li", null);
        // showRangePopup is stored as false before the dashboard reads it.
        app.getSharedPreferences("profile", 0).edit().putInt("profileId", p.getId()).putBoolean("showRangePopup", false).commit();
        TrackingHomeActivity home = home();

        click(home, R.id.rl_range);
        RangeActivity range = next(RangeActivity.class);
        click(range, R.id.beforemeal_view);
        // Index 41 means 3.9 plus 41 steps of 0.1, which is the 8.0 asserted below.
        pick(range.beforeMealPicker, 41); // 3.9 + 4.1
        click(range, R.id.bloodpressure_view);
        DoubleWheelDialog systolic = (DoubleWheelDialog) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The first wheel starts at 20, so 70 gives a minimum of 90 and 110 a maximum of 130.
        systolic.setFirstItem(70); // value - 20
        systolic.setSecondItem(110);
        systolic.getContentView().findViewById(R.id.doubleOkBtn).performClick();
        click(range, R.id.diastolicpressure_view);
        TwoColumnPickerDialog diastolic = (TwoColumnPickerDialog) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The diastolic columns also start at 20: index 40 gives 60 and index 65 gives 85.
        diastolic.setFirstIndex(40);
        diastolic.setSecondIndex(65);
        diastolic.getContentView().findViewById(2131493929).performClick(); // apply
        click(range, R.id.btn_save);

        assertEquals(8.0f, repo.getRangeById(p.getId()).getBeforeMeal(), 0.01f);
        assertEquals(90, repo.getRangeById(p.getId()).getSystolicMin());
        assertEquals(130, repo.getRangeById(p.getId()).getSystolicMax());
        assertEquals(60, repo.getRangeById(p.getId()).getDiastolicMin());
        assertEquals(85, repo.getRangeById(p.getId()).getDiastolicMax());
        // Saved ranges are marked not uploaded so the next sync sends them.
        assertEquals(0, repo.getRangeById(p.getId()).getUploaded());
        assertEquals(5, shadowOf(range).getResultCode());
        assertNotNull(((TextView) range.findViewById(R.id.beforemeal)).getText());
    }
}
