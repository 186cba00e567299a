/*
 * Exercises the Q&A update screens and the awareness tab under Robolectric, against a
 * StandInServer and the shared DiabetesRepository singleton. setUp empties the server's Q&A list
 * and every repository table, then stores one logged-in account on both the server and PrefsHelper
 * so the screens send requests the server accepts; tearDown stops the server after each test.
 * Tests seed rows with qa, repo.saveUpdates or seedTopics, build activities, and act through
 * clicks, touch events and popup buttons. They then poll with await until asynchronous replies
 * reach the repository. row reads results back from a list adapter and stored reads them from the
 * database.
 */
package com.zensalio.diabetes.activity.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.StandInWXAPI;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.activity.awareness.AwarenessActivity;
import com.zensalio.diabetes.activity.awareness.AwarenessContentActivity;
import com.zensalio.diabetes.activity.learn.LearnDetailActivity;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Awareness;
import com.zensalio.diabetes.model.Learn;
import com.zensalio.diabetes.model.Update;
import com.zensalio.diabetes.server.Account;
import com.zensalio.diabetes.server.StandInServer;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.view.XListView;

import java.util.ArrayList;
import java.util.Arrays;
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

/** Q&A updates (Learn tile 5) and the awareness tab: browse, read, like, favourite, share and delete. */
@RunWith(RobolectricTestRunner.class)
public class UpdatesAwarenessTest {
    /**
     * Key of the account in server.accounts and the number saved in PrefsHelper; the two must
     * match for the login token to be recognised.
     */
    private static final String PHONE = "13900000012";
    private Application app;
    private StandInServer server;
    private DiabetesRepository repo;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so code that checks READ_PHONE_STATE finds it
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server = StandInServer.startForApp();
        // The list is cleared so each test sees only the questions it seeds itself.
        server.qas.clear();
        DiabetesRepository.initialize(app);
        repo = DiabetesRepository.getInstance();
        // The repository is a process-wide singleton, so rows left by an earlier test are wiped
        // here.
        repo.clearAllTables();
        Account a = new Account();
        // The same token goes to the server account and to the saved prefs, so requests carrying
        // the saved token match this account.
        a.loginToken = "token-12";
        server.accounts.put(PHONE, a);
        PrefsHelper.saveAccountInfo(app, PHONE, "", 0, a.loginToken, 1);
        PrefsHelper.saveUploaded(app, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Checks the condition, then sleeps 50 ms and idles the main looper so posted callbacks run,
     * for at most 200 rounds (about 10 s). A condition that is already true returns at once; one
     * still false after the last round fails the test through assertTrue.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Consumes the intent the shadow application recorded, so a second call returns the next one,
     * or null when none is left.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * setup drives the activity through create, start and resume, so its views are ready when this
     * returns.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Seeds one server question whose HtmlContent wraps the question text in a paragraph; id is
     * also appended to the PushTime string, so each seeded question gets its own push time.
     */
    private void qa(long id, String question) {
        server.qas.add(StandInServer.row("Id", id, "Question", question, "HtmlContent", "<p>" + question + "</p>", "Tags", "",
                "PushTime", "2015-01-0" + id, "Addtion1", "", "Addtion2", "", "Addtion3", "", "Addtion4", ""));
    }

    /**
     * Linear scan of the adapter that skips any item that is not an Update; returns -1 when the id
     * is not shown, which the delete test relies on.
     */
    private static int row(ListView list, String id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Update && ((Update) item).getId().equals(id)) return i;
        }
        return -1;
    }

    /**
     * Each call clicks the opener again, so the popup is reopened before every button press and
     * the lookup runs on the newest popup window.
     */
    private View popupButton(Activity a, int opener, int button) {
        a.findViewById(opener).performClick();
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(button);
    }

    /**
     * Reads from the database rather than from the list; null means the row is not stored.
     */
    private Update stored(String id) {
        for (Update u : repo.getUpdatesSorted()) if (u.getId().equals(id)) return u;
        return null;
    }

    @Test
    public void updatesFetchOnOpenAndOnPullAndLikeCountsSyncKeepingStoredRows() throws Exception {
        // The stored row carries local favourite and read flags, which the fetch below must keep
        // while it takes the like count from the server.
        Update old = new Update("1", "How often should I test?", "<p>Often</p>", "", "2015-01-01", "", "", "", "");
        old.setFav(true);
        old.setReadFlag(1);
        repo.saveUpdates(Arrays.asList(old));
        // The last seen id is 1, and the request sent on open must carry it as "id" (checked
        // below).
        app.getSharedPreferences("systemInfo", 0).edit().putString("JPUSH_LAST_UPDATE", "1").commit();
        qa(1, "How often should I test?");
        qa(2, "What is HbA1c?");
        // The server reports 3 likes for question 1, while the stored row starts with none.
        server.qaLikes.put("1", 3);
        UpdateActivity updates = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        XListView list = updates.findViewById(R.id.updateList);
        // Both effects of the first fetch: question 2 appears in the list and the stored like
        // count of question 1 becomes 3.
        await(() -> row(list, "2") >= 0 && stored("1").getLikeCount() == 3);
        Update kept = stored("1");
        assertEquals("How often should I test?", kept.getTitle());
        assertTrue(kept.isFav() && kept.getReadFlag() == 1);
        assertEquals("1", server.received.get("/diabetes/api/qa").get("id"));
        // Added only after the first fetch, so question 3 can reach the list only through the pull
        // below.
        qa(3, "Can I fast?");
        long t = SystemClock.uptimeMillis();
        // A pull-down gesture sharing one down time: DOWN at y=100, then MOVE and UP at y=400, 100
        // ms apart, a 300-pixel drag down the list.
        int[] moves = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, moves[i], 10, i == 0 ? 100 : 400, 0));
        }
        await(() -> row(list, "3") >= 0);
        // After the pull, the saved last-update id has moved to 3, the highest id fetched.
        assertEquals("3", app.getSharedPreferences("systemInfo", 0).getString("JPUSH_LAST_UPDATE", null));
    }

    @Test
    public void readingPageByPageMarksUpdatesReadInTheList() throws Exception {
        // Two unread updates, so the unread count goes 2, then 1 on opening, then 0 after paging.
        repo.saveUpdates(Arrays.asList(new Update("u1", "First", "<p>one</p>", "", "2015-01-02", "", "", "", ""),
                new Update("u2", "Second", "<p>two</p>", "", "2015-01-01", "", "", "", "")));
        ActivityController<UpdateActivity> c = Robolectric.buildActivity(UpdateActivity.class).setup();
        ListView list = c.get().findViewById(R.id.updateList);
        // Whichever of the two rows comes first, so the test holds for either sort order.
        int first = Math.min(row(list, "u1"), row(list, "u2"));
        shadowOf(list).performItemClick(first);
        Intent open = next();
        UpdateDetailActivity detail = open(UpdateDetailActivity.class, open);
        WebView web = detail.findViewById(R.id.updateWebView);
        // Opening the detail already marks the first update read, leaving one unread.
        assertEquals(1, repo.countUnreadUpdates());
        String shown = shadowOf(web).getLastLoadDataWithBaseURL().data;
        detail.findViewById(R.id.updateNextPageButton).performClick();
        // The next-page button loads the other update's HTML and marks it read too.
        assertFalse(shown.equals(shadowOf(web).getLastLoadDataWithBaseURL().data));
        assertEquals(0, repo.countUnreadUpdates());
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // Robolectric delivers no activity result on its own, so the detail's result intent is
        // handed to the list by hand.
        shadowOf(c.get()).receiveResult(open, Activity.RESULT_CANCELED, shadowOf(detail).getResultIntent());
        for (String id : new String[] {"u1", "u2"}) {
            // getView builds the row again from the adapter, so the read-flag background must
            // reflect the database for both ids.
            View v = list.getAdapter().getView(row(list, id), null, list).findViewById(R.id.readFlagImage);
            assertEquals(app.getResources().getColor(R.color.white), ((ColorDrawable) v.getBackground()).getColor());
        }
    }

    @Test
    public void anUpdateIsLikedFavouritedAndShared() throws Exception {
        repo.saveUpdates(Arrays.asList(new Update("7", "Insulin pens", "<p>pens</p>", "", "", "", "", "", "")));
        // Opened directly by the selectedId extra, with no list screen in front.
        UpdateDetailActivity detail = open(UpdateDetailActivity.class,
                new Intent(app, UpdateDetailActivity.class).putExtra("selectedId", "7"));
        // In this popup the btnUnitToggle button likes the update; the wait covers the server
        // round trip, after which the server also counts one like.
        popupButton(detail, R.id.record_topbar_act, R.id.btnUnitToggle).performClick();
        await(() -> stored("7").getLikeCount() == 1);
        assertTrue(stored("7").isLike() && server.qaLikes.get("7") == 1);
        // The favourite is checked without waiting, so it is stored as soon as the click returns.
        popupButton(detail, R.id.record_topbar_act, R.id.btnFlagToggle).performClick();
        assertTrue(stored("7").isFav());
        popupButton(detail, R.id.record_topbar_act, R.id.layoutDelete).performClick();
        // The layoutDelete button sends a share request to the WeChat timeline scene, read from
        // StandInWXAPI.lastRequest.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) StandInWXAPI.lastRequest).scene);
        popupButton(detail, R.id.record_topbar_act, R.id.layoutShare).performClick();
        // The layoutShare button starts an SMS intent whose body ends with the qashare path
        // followed by the update id.
        assertTrue(next().getStringExtra("sms_body").endsWith("/diabetes/qashare/7"));
    }

    @Test
    public void longPressDeletesAnUpdate() {
        repo.saveUpdates(Arrays.asList(new Update("9", "Old news", "", "", "", "", "", "", "")));
        UpdateActivity updates = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        ListView list = updates.findViewById(R.id.updateList);
        int pos = row(list, "9");
        // The long-click listener is called directly, with a null view and pos as both position
        // and id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Old news", ((TextView) dialog.findViewById(R.id.notification_text)).getText().toString());
        // The dialog shows the title as its notification text and leaves the warning empty.
        assertEquals("", ((TextView) dialog.findViewById(R.id.warning_text)).getText().toString());
        dialog.findViewById(R.id.ok_button).performClick();
        assertEquals(null, stored("9"));
        // Confirming removes the update from the database and from the list.
        assertEquals(-1, row(list, "9"));
    }

    /**
     * 30 Learn rows, 15 pages for each of two categories; ids and server ids are 500 + category
     * index * 100 + page, so Diabetes gets 501 to 515 and InsulinInjection 601 to 615.
     */
    private void seedTopics() {
        ArrayList<Learn> learns = new ArrayList<>();
        String[] cats = {"Diabetes", "InsulinInjection"};
        for (int c = 0; c < 2; c++) {
            for (int p = 1; p <= 15; p++) {
                Learn l = new Learn();
                l.setId(500 + c * 100 + p); l.setServerId("" + (500 + c * 100 + p)); l.setCategory(cats[c]); l.setPageNumber(p);
                l.setTitle(cats[c] + " " + p);
                learns.add(l);
            }
        }
        repo.saveLearns(learns);
    }

    @Test
    public void awarenessTabFoldsSectionsAndMarksViewedTopics() {
        seedTopics();
        repo.saveAwareness(new Awareness(3, 16));
        AwarenessActivity aw = Robolectric.buildActivity(AwarenessActivity.class).setup().get(); // MainActivity's tab 2
        // The viewed icon shows the eye drawable while its neighbour has no drawable at all.
        ImageView viewed = aw.findViewById(R.id.icon4_17);
        assertEquals(R.drawable.eye, shadowOf(viewed.getDrawable()).getCreatedFromResId());
        assertEquals(null, ((ImageView) aw.findViewById(R.id.icon4_16)).getDrawable());
        // Opening one group shows its content; opening another hides the first, and clicking an
        // open group again folds it.
        aw.findViewById(R.id.group2_post).performClick();
        assertEquals(View.VISIBLE, aw.findViewById(R.id.content_key_info).getVisibility());
        aw.findViewById(R.id.group1_pre).performClick();
        assertEquals(View.GONE, aw.findViewById(R.id.content_key_info).getVisibility());
        assertEquals(View.VISIBLE, aw.findViewById(R.id.content_pre).getVisibility());
        aw.findViewById(R.id.group1_pre).performClick();
        assertEquals(View.GONE, aw.findViewById(R.id.content_pre).getVisibility());
    }

    @Test
    public void aTopicOpensItsPageAndIsMarkedViewed() {
        seedTopics();
        ActivityController<AwarenessActivity> c = Robolectric.buildActivity(AwarenessActivity.class).setup();
        // This topic loads a bundled HTML asset and takes its title from a string resource.
        c.get().findViewById(R.id.section4_topic2_group).performClick();
        Intent open = next();
        AwarenessContentActivity topic = open(AwarenessContentActivity.class, open);
        WebView web = topic.findViewById(R.id.webView);
        assertEquals("file:///android_asset/html/InsulinInjection/InsulinInjection2.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(topic.getString(R.string.self_monitor_injection), ((TextView) topic.findViewById(R.id.title)).getText().toString());
        // Pausing and resuming lets the awareness screen refresh its icons, so the topic just read
        // now shows the eye.
        c.pause().resume();
        ImageView icon = c.get().findViewById(R.id.icon4_2);
        assertEquals(R.drawable.eye, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // This topic opens LearnDetailActivity for the Exercise category instead of a web page.
        c.get().findViewById(R.id.section5_topic2_group).performClick();
        Intent lesson = next();
        assertEquals(LearnDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("Exercise", lesson.getStringExtra("learnCategory"));
    }

    @Test
    public void aTopicIsLikedFavouritedAndShared() throws Exception {
        seedTopics();
        AwarenessContentActivity topic = open(AwarenessContentActivity.class,
                new Intent(app, AwarenessContentActivity.class).putExtra("stage", 0).putExtra("section", 1));
        Learn l = repo.getLearnByCategoryAndPage("Diabetes", 2);
        // Here the like button sits behind share_button; the server counts likes by the Learn
        // server id.
        popupButton(topic, R.id.share_button, R.id.btnUnitToggle).performClick();
        await(() -> repo.getLearnById(l.getId()).getLikeCount() == 1);
        assertTrue(repo.getLearnById(l.getId()).isLike() && server.knowledgeLikes.get(l.getServerId()) == 1);
        popupButton(topic, R.id.share_button, R.id.btnFlagToggle).performClick();
        // Favouriting stores the flag locally and clears the fav-uploaded flag, so the change is
        // left to be uploaded.
        assertTrue(repo.getLearnById(l.getId()).isFav() && !PrefsHelper.isFavUploaded(app));
        popupButton(topic, R.id.share_button, R.id.layoutEdit).performClick();
        // The layoutEdit button sends the share request to the WeChat session scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) StandInWXAPI.lastRequest).scene);
        popupButton(topic, R.id.share_button, R.id.layoutShare).performClick();
        // The SMS body is the title, a space and the knowledgeshare link ending with the local
        // Learn id, which equals the server id for seeded rows.
        assertEquals(l.getTitle() + " https://app.example/diabetes/knowledgeshare/" + l.getId(), next().getStringExtra("sms_body"));
    }
}
