/*
 * Drives the app under Robolectric through first launch, guide, sign-in, data sync, logout, push
 * handling and crash reporting, checking which activity each step starts and what lands in
 * preferences, the database and the server. setUp grants the phone-state permission, starts a
 * server bound to the app and empties the database tables; tearDown stops that server. Helpers
 * build activities through their whole lifecycle, take the next started intent, and seed
 * preferences to skip the guide or mark a user as signed in. await polls a condition while
 * draining the main looper, so results that background network work posts back to the main thread
 * can run before the assertion.
 */
package com.zensalio.diabetes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.StandInWXAPI;
import com.zensalio.diabetes.activity.guide.GuideActivity;
import com.zensalio.diabetes.activity.guide.NoticeActivity;
import com.zensalio.diabetes.activity.login.LoginActivity;
import com.zensalio.diabetes.application.DiabetesApplication;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.CrashReport;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.Update;
import com.zensalio.diabetes.pen.activity.DiabetesPenProfileListActivity;
import com.zensalio.diabetes.server.Account;
import com.zensalio.diabetes.server.StandInServer;
import com.zensalio.diabetes.utils.CryptoHelper;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.SessionPreferences;
import com.zensalio.diabetes.wxapi.WXEntryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The launch, login, logout, push and crash jobs, each started where the user (or the system) starts it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Key of the server account and the phone saved as signed in, so local state and the server's
     * record match.
     */
    private static final String PHONE = "13900000001";
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server = StandInServer.startForApp();
        repo().clearAllTables(); // the database helper is one per process
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Up to 400 rounds of 50 ms, about 20 seconds, idling the main looper each round; the
     * condition is re-evaluated every round, so it may also act, and the final assert fails the
     * test if it never held.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call on the same activity
     * gives the following start or null; peekNextStartedActivity leaves it in place.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    /**
     * setup() takes the activity through create, start and resume, so click handlers and views are
     * ready when this returns.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private MainActivity launch() {
        return open(MainActivity.class, null);
    }

    /**
     * All four first-run flags are cleared so launch skips the guide; leaving one unset, as the
     * update test does with FIRST_RUN_APP_V3_1, brings the guide back.
     */
    private void pastGuide() {
        app.getSharedPreferences("systemInfo", 0).edit().putBoolean("FIRST_RUN_APP", false)
                .putBoolean("FIRST_RUN_APP_V2", false).putBoolean("FIRST_RUN_APP_V3", false)
                .putBoolean("FIRST_RUN_APP_V3_1", false).commit();
    }

    /** Signed in as the server knows it; firstLogin 1 with the upload done means nothing to sync. */
    private Account signIn(int firstLogin) {
        // The returned Account is the server's own record, so tests read what was uploaded, such
        // as profiles and events, straight from it.
        Account a = new Account();
        a.loginToken = "token-1";
        server.accounts.put(PHONE, a);
        PrefsHelper.saveAccountInfo(app, PHONE, "", 0, a.loginToken, firstLogin);
        PrefsHelper.saveUploaded(app, firstLogin == 1);
        return a;
    }

    /**
     * initialize runs before every getInstance so the repository is bound to this test's
     * application.
     */
    private DiabetesRepository repo() {
        DiabetesRepository.initialize(app);
        return DiabetesRepository.getInstance();
    }

    /**
     * Reads the first text line of the newest alert dialog; it throws if no dialog has been shown.
     */
    private static String dialogText() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_line_one)).getText().toString();
    }

    @Test
    public void firstLaunchShowsGuideAndAgreeingOpensLogin() {
        // With fresh preferences and no account, launch routes to the guide, whose fourth flipper
        // page holds the agreement; a second launch after agreeing goes straight to login.
        MainActivity main = launch();
        assertTrue(app instanceof DiabetesApplication);
        GuideActivity guide = open(GuideActivity.class, next(main));
        ViewFlipper pages = guide.findViewById(R.id.guide_flipper);
        assertEquals(4, pages.getChildCount());
        View agreement = pages.getChildAt(3);
        assertTrue(((TextView) agreement.findViewById(R.id.privary_text)).getText().toString().startsWith("User agreement"));
        agreement.findViewById(R.id.notice_know).performClick();
        assertEquals(LoginActivity.class.getName(), target(next(guide)));
        assertEquals(LoginActivity.class.getName(), target(next(launch())));
    }

    @Test
    public void aSignedInUserAgreeingToTheGuideAfterAnUpdateGoesBackToTheApp() {
        // Only three first-run flags are cleared, so the guide shows again; because an account is
        // signed in, agreeing just finishes the guide and starts nothing.
        signIn(1);
        app.getSharedPreferences("systemInfo", 0).edit().putBoolean("FIRST_RUN_APP", false)
                .putBoolean("FIRST_RUN_APP_V2", false).putBoolean("FIRST_RUN_APP_V3", false).commit();
        GuideActivity guide = open(GuideActivity.class, next(launch()));
        ((ViewFlipper) guide.findViewById(R.id.guide_flipper)).getChildAt(3).findViewById(R.id.notice_know).performClick();
        assertTrue(guide.isFinishing());
        assertNull(next(guide));
    }

    @Test
    public void tabsSwitchAndBadgeCountsUnreadUpdates() {
        pastGuide();
        signIn(1);
        MainActivity main = launch();
        // Guide passed and signed in, so launch stays on MainActivity and starts nothing.
        assertNull(next(main));
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        TextView badge = main.findViewById(R.id.updade_notification_badge);
        assertEquals("tab1", tabs.getCurrentTabTag());
        assertEquals(View.INVISIBLE, badge.getVisibility());
        List<Update> unread = new ArrayList<>();
        // 150 unread updates exceed two digits, so the badge shows 99+ rather than the count.
        for (int i = 0; i < 150; i++) {
            unread.add(new Update("u" + i, "Q" + i, "", "", "", "", "", "", ""));
        }
        DiabetesRepository.getInstance().saveUpdates(unread);
        // Buttons are in tab order and tab1 is the starting tab, so button i selects tab i + 2.
        int[] buttons = {R.id.btnAwareness, R.id.btnLearn, R.id.btnMedicine, R.id.btnSetting};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals("tab" + (i + 2), tabs.getCurrentTabTag());
        }
        assertEquals(R.drawable.menubar_icon_settings_on,
                shadowOf(((ImageView) main.findViewById(R.id.btnSettingImg)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("99+", badge.getText().toString());
    }

    @Test
    public void phoneAndSmsCodeSignIn() throws Exception {
        pastGuide();
        LoginActivity login = open(LoginActivity.class, next(launch()));
        EditText phone = login.findViewById(R.id.et_login_phoneInput);
        EditText code = login.findViewById(R.id.et_login_verifyCode);
        // Four digits are rejected before any request; the full number then shows reformatted in
        // 3-4-4 groups.
        phone.setText("1390");
        login.findViewById(R.id.btn_login_sendVerifyCode).performClick();
        assertEquals(login.getString(R.string.toast_invalid_phone_number), ShadowToast.getTextOfLatestToast());
        phone.setText(PHONE);
        assertEquals("139 0000 0001", phone.getText().toString());
        login.findViewById(R.id.btn_login_sendVerifyCode).performClick();
        // A code that doesn't match fails the login with a toast.
        code.setText("1");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.toast_login_fail), ShadowToast.getTextOfLatestToast());
        View match = login.findViewById(R.id.imv_login_isCodeMatch);
        // The server issues the code only once the send request reaches it, so each round copies
        // its current code into the field until the match icon shows.
        await(() -> {
            code.setText(server.verifyCodes.get(PHONE));
            return match.getVisibility() == View.VISIBLE;
        });
        login.findViewById(R.id.btn_login).performClick();
        await(() -> AppUtils.hasAccountLogin(app));
        assertEquals(server.accounts.get(PHONE).loginToken, PrefsHelper.getLoginToken(app));
        // A phone login stores firstLogin 1 and opens MainActivity.
        assertEquals(1, PrefsHelper.getFirstLogin(app));
        assertEquals(MainActivity.class.getName(), target(next(login)));
    }

    @Test
    public void weChatSignIn() throws Exception {
        pastGuide();
        LoginActivity login = open(LoginActivity.class, next(launch()));
        // Tapping the WeChat icon sends an auth request with the userinfo scope; the test then
        // builds WeChat's reply as a bundle and opens WXEntryActivity with it.
        login.findViewById(R.id.login_wechat_icon).performClick();
        assertEquals("snsapi_userinfo", ((SendAuth.Req) StandInWXAPI.lastRequest).scope);
        SendAuth.Resp resp = new SendAuth.Resp(); // WeChat's answer reaches WXEntryActivity
        resp.code = "wx-4";
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        Intent back = next(open(WXEntryActivity.class, new Intent().putExtras(answer)));
        // WXEntryActivity forwards the auth code to login as the code extra; login exchanges it at
        // the OAuth token path and saves the token of the account stored under the WeChat number.
        assertEquals("wx-4", back.getStringExtra("code"));
        login = open(LoginActivity.class, back);
        await(() -> AppUtils.hasAccountLogin(app));
        assertEquals("wx-4", server.received.get("/sns/oauth2/access_token").get("code"));
        assertEquals(server.accounts.get(PrefsHelper.getWechatNumber(app)).loginToken, PrefsHelper.getLoginToken(app));
        assertEquals(MainActivity.class.getName(), target(next(login)));
    }

    @Test
    public void firstLoginUploadsOrReplacesLocalDataWithRetry() throws Exception {
        pastGuide();
        // First login with the upload not yet done, so launch sends the local profile p-mine to
        // the server account.
        Account account = signIn(1);
        PrefsHelper.saveUploaded(app, false);
        Profile mine = new Profile();
        mine.setGuid("p-mine");
        repo().saveProfile(mine);
        launch();
        await(() -> PrefsHelper.isUploaded(app));
        assertTrue(account.profiles.containsKey("p-mine"));
        // on another phone (isFirstLogin 0) the local data is wiped and the server's fetched; a failure offers a retry
        Profile stale = new Profile();
        stale.setGuid("p-stale");
        repo().saveProfile(stale);
        // firstLogin 0 makes launch wipe local data and download; with the server stopped the
        // download fails and a connection-error dialog offers a retry.
        PrefsHelper.saveAccountInfo(app, PHONE, "", 0, account.loginToken, 0);
        server.stop();
        MainActivity main = launch();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(main.getString(R.string.message_connection_error), dialogText());
        server = StandInServer.startForApp();
        server.accounts.put(PHONE, account);
        // The retry reaches the restarted server holding the same account; afterwards p-stale is
        // gone and only the server's p-mine remains.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_submit).performClick();
        await(() -> PrefsHelper.isDownloaded(app));
        assertEquals(1, repo().getAllProfiles().size());
        assertEquals("p-mine", repo().getAllProfiles().get(0).getGuid());
    }

    @Test
    public void launchEncryptsSeedsCopiesAndSendsCrashReports() throws Exception {
        // No pastGuide here: the test checks launch work only, not which screen opens.
        Account account = signIn(1);
        Profile p = new Profile();
        p.setGuid("p-6");
        p.setPhoneNum("13811112222");
        repo().saveProfile(p);
        CrashReport crash = new CrashReport();
        crash.setErrorMessage("boom-6");
        repo().saveCrashReport(crash);
        launch();
        String key = app.getSharedPreferences("systemInfo", 0).getString("PROFILE_ENCRYPT_KEY", null);
        // The stored phone decrypts, with the key launch saved under PROFILE_ENCRYPT_KEY, back to
        // the original number.
        assertEquals("13811112222", CryptoHelper.decrypt(repo().getAllProfiles().get(0).getPhoneNum(), CryptoHelper.importKey(key)));
        // Launch also seeds medicines and learn content and copies DiabetesPen.sqlite into the
        // databases folder.
        assertFalse(repo().getAllMedicines().isEmpty());
        assertFalse(repo().isLearnEmpty());
        assertTrue(new File(app.getFilesDir().getParent(), "databases/DiabetesPen.sqlite").length() > 0);
        // Pending crash reports are uploaded, which marks them sent and adds their message to the
        // account's events.
        await(() -> repo().getUnuploadedCrashReports().isEmpty());
        assertTrue(String.valueOf(account.events).contains("boom-6"));
    }

    @Test
    public void crashIsKeptByAcraAndSentOnNextLaunch() throws Exception {
        pastGuide();
        Account account = signIn(1);
        // A silent ACRA report ends up in the repository as an unuploaded crash report, which the
        // next launch sends to the server.
        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("crash-7"));
        await(() -> !repo().getUnuploadedCrashReports().isEmpty());
        launch();
        await(() -> String.valueOf(account.events).contains("crash-7"));
    }

    @Test
    public void tenIdleDaysOrAServer202SignOut() throws Exception {
        pastGuide();
        Account account = signIn(1);
        repo().saveProfile(new Profile());
        // Last activity 11 days back, 950,400,000 ms, is past the ten-day limit, so launch signs
        // out with logoutType 0, clears the account and deletes local profiles.
        SessionPreferences.saveLastActiveTime(app, System.currentTimeMillis() - 11 * 24 * 3600 * 1000L);
        Intent out = next(launch());
        assertEquals(0, out.getIntExtra("logoutType", -1));
        LoginActivity login = open(LoginActivity.class, out);
        assertEquals(login.getString(R.string.dialog_session_expire), dialogText());
        assertFalse(AppUtils.hasAccountLogin(app));
        assertTrue(repo().getAllProfiles().isEmpty());
        pastGuide(); // the server no longer knows the token: its 202 signs out too
        // The server doesn't know old-token; peek waits for the start without consuming it, so
        // next still returns the logout intent.
        PrefsHelper.saveAccountInfo(app, PHONE, "", 0, "old-token", 0);
        MainActivity main = launch();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        out = next(main);
        // A rejected token signs out with logoutType 1 and the expired-code dialog instead of the
        // session one.
        assertEquals(1, out.getIntExtra("logoutType", -1));
        login = open(LoginActivity.class, out);
        assertEquals(login.getString(R.string.dialog_erweima_expire), dialogText());
        assertFalse(AppUtils.hasAccountLogin(app));
    }

    @Test
    public void pushKeepsTokenAndOpensTheScreenItNames() {
        // The registration broadcast stores its id as JPushToken in the update_list_time
        // preferences.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").addCategory("com.zensalio.diabetes")
                .putExtra("cn.jpush.android.REGISTRATION_ID", "reg-9"));
        ShadowLooper.idleMainLooper();
        assertEquals("reg-9", app.getSharedPreferences("update_list_time", 0).getString("JPushToken", null));
        String[] extras = {"{\"AlertType\":\"freepen\"}", "{\"AlertType\":\"care\"}", "{}"};
        String[] flags = {"freePen", "JPUSH_CARE_FLAG", "JPUSH_UPDATE_FLAG"};
        Intent open = null;
        // Each opened notification starts MainActivity with the flag named by its AlertType, and
        // empty JSON falls to the update flag; counting down leaves the freepen intent in open.
        for (int i = 2; i >= 0; i--) {
            app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory("com.zensalio.diabetes")
                    .putExtra("cn.jpush.android.EXTRA", extras[i]));
            ShadowLooper.idleMainLooper();
            open = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), target(open));
            assertTrue(open.getBooleanExtra(flags[i], false));
        }
        pastGuide();
        signIn(1);
        // Once signed in, a MainActivity started with the freepen flag goes straight on to the pen
        // profile list.
        assertEquals(DiabetesPenProfileListActivity.class.getName(), target(next(open(MainActivity.class, open))));
    }

    @Test
    public void noticeAgreementOpensGuide() {
        launch();
        NoticeActivity notice = open(NoticeActivity.class, null);
        assertTrue(((TextView) notice.findViewById(R.id.privary_text)).getText().toString().startsWith("User agreement"));
        notice.findViewById(R.id.notice_know).performClick();
        // Agreeing to the notice stores FIRST_RUN_APP_V3_1 as false, opens the guide and finishes
        // the notice.
        assertFalse(app.getSharedPreferences("systemInfo", 0).getBoolean("FIRST_RUN_APP_V3_1", true));
        assertEquals(GuideActivity.class.getName(), target(next(notice)));
        assertTrue(notice.isFinishing());
    }
}
