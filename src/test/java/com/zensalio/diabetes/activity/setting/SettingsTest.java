/*
 * Opens each settings screen directly with Robolectric and acts as the user does, checking started
 * intents, dialogs, toasts, and what the StandInServer records in the account stored under PHONE.
 * setUp empties the repository, registers an account with a login token on the server and saves
 * the same phone and token in the app's prefs, so screens open as that logged-in account. tearDown
 * stops the server after each test. Work that finishes in the background is waited for with
 * await(), which idles the main looper between sleeps so posted callbacks can run.
 */
package com.zensalio.diabetes.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.StandInWXAPI;
import com.zensalio.diabetes.AppUtils;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.learn.LearnDetailActivity;
import com.zensalio.diabetes.activity.login.LoginActivity;
import com.zensalio.diabetes.activity.update.UpdateDetailActivity;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Learn;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.Update;
import com.zensalio.diabetes.server.Account;
import com.zensalio.diabetes.server.StandInServer;
import com.zensalio.diabetes.utils.PrefsHelper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

/** The settings tab: its menu and the screens it opens, each job started where the user starts it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Phone number of the test account, also its key in server.accounts.
     */
    private static final String PHONE = "13900000014";
    private Application app;
    private StandInServer server;
    private DiabetesRepository repo;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so that screens needing phone state find the permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server = StandInServer.startForApp();
        DiabetesRepository.initialize(app);
        repo = DiabetesRepository.getInstance();
        repo.clearAllTables();
        Account a = new Account();
        a.loginToken = "token-14";
        server.accounts.put(PHONE, a);
        // Stores the same token the server holds for this account.
        PrefsHelper.saveAccountInfo(app, PHONE, "", 0, a.loginToken, 1);
        PrefsHelper.saveUploaded(app, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper each round; the
     * final assert fails the test if the condition is still false.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds the screen from an explicit intent and runs setup, which takes it through create,
     * start and resume.
     */
    private static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    /**
     * Each call consumes one started intent and gives null when none is left.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private Account account() {
        return server.accounts.get(PHONE);
    }

    @Test
    public void settingsHomeListsTheMenuOpensEachRowAndDoubleBackGoesHome() {
        SettingActivity setting = open(SettingActivity.class); // MainActivity's tab 5 (Robolectric hosts no tab children)
        assertEquals("3.2.4", ((TextView) setting.findViewById(R.id.version_name)).getText().toString());
        ListView list = setting.findViewById(R.id.lv_setting);
        String[] labels = {"About the app", "Feedback", "Disclaimer", "Invite friends", "My favourites"};
        Class<?>[] targets = {MoreIntroductionActivity.class, FeedbackActivity.class, DisclaimerActivity.class,
                AppInvitationActivity.class, LearnFavActivity.class};
        int[] icons = {R.drawable.about_us, R.drawable.feedback, R.drawable.disclaimer, R.drawable.notification, R.drawable.mine_fav};
        // Clears earlier starts so that each next() in the loop belongs to the row just clicked.
        shadowOf(app).clearNextStartedActivities();
        for (int i = 0; i < labels.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.listView_item_tv)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
            shadowOf(list).performItemClick(i);
            assertEquals(targets[i].getName(), next().getComponent().getClassName());
        }
        // A first back press only shows a toast and starts nothing, and a second one starts the
        // home screen.
        setting.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("Press back again to go to the home screen", ShadowToast.getTextOfLatestToast());
        assertTrue(next() == null);
        setting.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aboutTheAppShowsItsTextInADialog() {
        MoreIntroductionActivity about = open(MoreIntroductionActivity.class);
        // Row 0 of the menu opens the about dialog.
        shadowOf((ListView) about.findViewById(R.id.lv_more)).performItemClick(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txt_alert_message)).getText().toString().startsWith("Diabetes Care is"));
        dialog.findViewById(R.id.alert_btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackShowsTheServersFormSendsTheTextAndKeepsLinksInside() throws Exception {
        WebView web = open(FeedbackActivity.class).findViewById(R.id.web_view_feedback);
        assertEquals(server.getBaseUrl() + "/diabetes/api/feedback", shadowOf(web).getLastLoadedUrl());
        // what the WebView does with the page (Robolectric's fetches nothing): shows the form, posts its field on Send
        URL page = new URL(shadowOf(web).getLastLoadedUrl());
        // DOTALL lets .* run across lines; group 1 is the form's action and group 2 is the
        // textarea's field name.
        Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\">.*<textarea name=\"([^\"]+)\".*>Send</button>",
                Pattern.DOTALL).matcher(new String(page.openStream().readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(form.find());
        // The action is resolved against the page URL, so a relative path still reaches the
        // server.
        HttpURLConnection send = (HttpURLConnection) new URL(page, form.group(1)).openConnection();
        send.setDoOutput(true);
        // Posts a single URL-encoded field, as a browser would for that form.
        send.getOutputStream().write((form.group(2) + "=" + URLEncoder.encode("Bigger charts, please", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(send.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Thank you for your feedback."));
        // The server stores the decoded text.
        assertEquals(Arrays.asList("Bigger charts, please"), server.feedback);
        String link = server.getBaseUrl() + "/diabetes/api/feedback?sent=1";
        // Returning true means the client handles the link itself, loading it in the same WebView,
        // as the last loaded URL shows.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void disclaimerShowsTheAgreement() {
        TextView text = open(DisclaimerActivity.class).findViewById(R.id.txt_disclaimer);
        assertTrue(text.getText().toString().startsWith("User agreement"));
    }

    @Test
    public void invitationSharesToWeChatAndSmsAndTracksEachChannel() throws Exception {
        AppInvitationActivity invite = open(AppInvitationActivity.class);
        int[] buttons = {R.id.btn_share_wechat, R.id.btn_share_wechat_moments, R.id.btn_share_sms};
        // One scene for each of the two WeChat buttons; the SMS button sends no WeChat request.
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        for (int i = 0; i < 3; i++) {
            // Cleared before each tap so that a request left over from the previous button cannot
            // pass.
            StandInWXAPI.lastRequest = null;
            invite.findViewById(buttons[i]).performClick();
            if (i < 2) {
                SendMessageToWX.Req req = (SendMessageToWX.Req) StandInWXAPI.lastRequest;
                assertEquals(scenes[i], req.scene);
                assertEquals("I manage my diabetes with Diabetes Care", req.message.title);
                assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("DiabetesCareApp.html"));
            } else {
                Intent sms = next();
                assertEquals("smsto:", sms.getDataString());
                assertTrue(sms.getStringExtra("sms_body").endsWith("DiabetesCareApp.html"));
            }
            // Each tap adds one event, and the tracked type is the button's index: 0, 1 or 2.
            String type = String.valueOf(i);
            await(() -> account().events.size() > Integer.parseInt(type));
            assertEquals(type, server.received.get("/diabetes/api/trackshareapp").get("Type"));
        }
    }

    @Test
    public void favouritesOpenRemoveInEditModeAndUploadOnExit() throws Exception {
        ArrayList<Learn> learns = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            Learn l = new Learn();
            l.setId(700 + i); l.setServerId("" + (700 + i)); l.setCategory("Diet"); l.setPageNumber(i); l.setTitle("Diet " + i);
            learns.add(l);
        }
        repo.saveLearns(learns); // rows the Learn tab may have loaded already keep their ids
        for (int i = 1; i <= 2; i++) {
            // Re-read from the repository so that later checks use the ids it actually stored.
            learns.set(i - 1, repo.getLearnByCategoryAndPage("Diet", i));
            learns.get(i - 1).setFav(true);
            repo.updateLearn(learns.get(i - 1));
        }
        Update u = new Update("q1", "Q one", "<p>A</p>", "", "", "", "", "", "");
        u.setFav(true);
        repo.saveUpdates(Arrays.asList(u));
        LearnFavActivity fav = open(LearnFavActivity.class);
        ListView list = fav.findViewById(R.id.lv_learn_fav);
        // Two lessons plus one Q&A entry.
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is the second lesson, so its page number is 2.
        shadowOf(list).performItemClick(1);
        Intent lesson = next();
        assertEquals(LearnDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(2, lesson.getIntExtra("learnPageNumber", 0));
        // The delete control stays hidden until edit mode is on.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.delete).getVisibility());
        TextView edit = fav.findViewById(R.id.txt_edit);
        edit.performClick();
        assertEquals("Done", edit.getText().toString());
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.delete).getVisibility());
        // Deleting the first lesson unfavourites it and shrinks the list to 2.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        assertFalse(repo.getLearnById(learns.get(0).getId()).isFav());
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1); // the Q&A row now stands where a lesson stood
        Intent qa = next();
        assertEquals(UpdateDetailActivity.class.getName(), qa.getComponent().getClassName());
        assertEquals("q1", qa.getStringExtra("selectedId"));
        // Exit uploads learn 2 with status 1 and learn 1 with status 0, then finishes the screen.
        fav.findViewById(R.id.btn_exit).performClick();
        await(() -> account().favourites.contains(StandInServer.row("MyFavouriteID", (long) learns.get(1).getId(), "MyFavouriteStatus", 1L))
                && account().favourites.contains(StandInServer.row("MyFavouriteID", (long) learns.get(0).getId(), "MyFavouriteStatus", 0L)));
        assertTrue(fav.isFinishing());
    }

    @Test
    public void logoutTellsTheServerAndOpensLoginThatWipesLocalData() throws Exception {
        // A saved profile lets the test check that login wipes local data.
        repo.saveProfile(new Profile());
        SettingActivity setting = open(SettingActivity.class);
        setting.findViewById(R.id.btnlLogout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString().startsWith("Log out"));
        dialog.findViewById(R.id.dialog_sure_btn).performClick();
        Intent out = next();
        assertEquals(LoginActivity.class.getName(), out.getComponent().getClassName());
        assertEquals(2, out.getIntExtra("logoutType", 0));
        // The server clears the token once it has received the logout.
        await(() -> account().loginToken == null);
        // Setting up the login screen with the logout intent is what clears the login and the
        // profiles.
        Robolectric.buildActivity(LoginActivity.class, out).setup();
        assertFalse(AppUtils.hasAccountLogin(app));
        assertTrue(repo.getAllProfiles().isEmpty());
    }

    @Test
    public void infoAndVideoScreensWorkWhenStarted() {
        AppInformationActivity info = open(AppInformationActivity.class);
        info.findViewById(R.id.btn_exit).performClick();
        assertTrue(info.isFinishing());
        Class<?>[] screens = {IntroductionVideoActivity.class, TrainingVideoActivity.class};
        String[] videos = {"MarketingVideo.mp4", "OperationVideoMobile.mp4"};
        for (int i = 0; i < 2; i++) {
            Activity a = open(screens[i].asSubclass(Activity.class));
            VideoView video = a.findViewById(R.id.video_view);
            assertTrue(shadowOf(video).getVideoURIString().endsWith("/assets/video/" + videos[i]));
            // The prepared callback hides the progress bar, and the completion callback finishes
            // the screen.
            shadowOf(video).getOnPreparedListener().onPrepared(null);
            assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
            shadowOf(video).getOnCompletionListener().onCompletion(null);
            assertTrue(a.isFinishing());
        }
    }
}
