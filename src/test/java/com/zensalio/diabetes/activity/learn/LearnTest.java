/*
 * Runs the Learn tab's flows against StandInServer under Robolectric. setUp starts the server,
 * signs a number in, adds a shadow accelerometer, clears the database and builds MainActivity so
 * the lessons are loaded, then drains the intents already started so each test sees only the ones
 * it causes. Tests build LearnActivity directly through learnTab and follow each started intent
 * with open(), which first checks the target class. Asynchronous work such as likes, favourite
 * uploads and question fetches is awaited with until(). Helpers read WebView URLs, popups and
 * private picker adapters through shadows and reflection.
 */
package com.zensalio.diabetes.activity.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.zensalio.diabetes.MainActivity;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.DietInfo;
import com.zensalio.diabetes.model.Profile;
import com.zensalio.diabetes.model.Update;
import com.zensalio.diabetes.activity.profile.treatment.ReminderTestBase;
import com.zensalio.diabetes.server.StandInServer;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.widget.AbstractWheelTextAdapter;
import com.zensalio.diabetes.widget.SingleWheelDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** The Learn tab and the screens it opens, as a user goes, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LearnTest {
    /**
     * The signed-in phone number, which is also the key of the server account checked in the
     * favourite test.
     */
    private static final String NUMBER = "13900000000";
    private StandInServer server;
    private Application app;
    private DiabetesRepository repo;
    private MainActivity main;
    /**
     * Registered with the shadow SensorManager so that shake() can deliver events to whatever
     * listeners the screens register.
     */
    private Sensor accelerometer;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startForApp();
        app = RuntimeEnvironment.getApplication();
        ReminderTestBase.signIn(server, app, NUMBER);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app.getSystemService(SensorManager.class)).addSensor(accelerometer);
        DiabetesRepository.initialize(app);
        repo = DiabetesRepository.getInstance();
        repo.clearAllTables();
        // Built after clearAllTables so that the lesson rows come from this start-up.
        main = Robolectric.buildActivity(MainActivity.class).setup().get(); // loads the lessons
        ShadowLooper.idleMainLooper();
        // The empty loop pops one recorded intent per call until none is left.
        while (shadowOf(app).getNextStartedActivity() != null) { }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The Learn tab's screen (Robolectric does not run the TabActivity's LocalActivityManager). */
    private LearnActivity learnTab(boolean asChild) {
        ActivityController<LearnActivity> c = Robolectric.buildActivity(LearnActivity.class, new Intent(main, LearnActivity.class));
        // Only the calculator path sets MainActivity as parent; the other tests build the Learn
        // screen with no parent.
        if (asChild) {
            shadowOf(c.get()).setParent(main);
        }
        c.setup();
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> type, Intent i) {
        // Fails fast when the previous screen started some other activity; an implicit intent has
        // no component and would throw here.
        assertEquals(type.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, i).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Runs up to 250 rounds, each advancing the main looper by 100 ms and sleeping 20 ms of
        // real time for background threads, then asserts the condition.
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

    private static void tap(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    private View popup() {
        // The latest popup shown anywhere in the application, which is the one the last click
        // opened.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView();
    }

    private static String url(Activity a, int webId) {
        return shadowOf((WebView) a.findViewById(webId)).getLastLoadedUrl();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The Diet lesson from the Learn grid (tile 2). */
    private LearnDetailActivity diet() {
        tap((GridView) learnTab(false).findViewById(R.id.grid), 2);
        return open(LearnDetailActivity.class, started());
    }

    /**
     * Looks up the label's index through the picker's private itemAdapter, selects it and confirms
     * with okBtn; the loop has no bound and stops only at a match.
     */
    private static void pick(SingleWheelDialog picker, String label) {
        AbstractWheelTextAdapter adapter = ReflectionHelpers.getField(picker, "itemAdapter");
        for (int i = 0; ; i++) {
            if (label.contentEquals(adapter.getItemText(i))) {
                picker.selectItem(i);
                picker.getContentView().findViewById(R.id.okBtn).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
    }

    @Test
    public void homeShowsBannerGridAndUnreadBadge() {
        // Emptying the server's questions leaves the two saved updates as the only unread ones, so
        // the badge on tile 5 shows 2.
        server.qas.clear();
        repo.saveUpdates(new ArrayList<>(Arrays.asList(new Update("1", "Q1", "", "", "", "", "", "", ""),
                new Update("2", "Q2", "", "", "", "", "", "", ""))));
        LearnActivity home = learnTab(false);
        GridView grid = home.findViewById(R.id.grid);
        assertEquals(6, grid.getAdapter().getCount());
        TextView badge = grid.getAdapter().getView(5, null, grid).findViewById(R.id.new_hint);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the banner moves on after 1 s
        assertEquals(1, ((android.support.v4.view.ViewPager) home.findViewById(R.id.reflect_viewpager)).getCurrentItem());
    }

    @Test
    public void bannerAndTilesOpenACategory() {
        LearnActivity home = learnTab(false);
        ((ViewGroup) home.findViewById(R.id.reflect_viewpager)).getChildAt(0).performClick();
        Intent i = started();
        assertEquals("DailyCare", i.getStringExtra("learnCategory"));
        assertEquals(1, i.getIntExtra("learnPageNumber", 0));
        tap((GridView) home.findViewById(R.id.grid), 4);
        assertEquals("Exercise", open(LearnDetailActivity.class, started()).learn.getCategory());
    }

    @Test
    public void readsACategoryPageByPage() throws Exception {
        LearnDetailActivity d = diet();
        WebView web = d.findViewById(R.id.wv_overview);
        assertEquals("file:///android_asset/html/Diet/Diet1.html", url(d, R.id.wv_overview));
        // The shadow WebView does not finish loading by itself, so onPageFinished is called by
        // hand. The following swipe moves from x 300 to 200 in 10 ms and turns to page 2, which
        // the progress bar then shows as 2.
        shadowOf(web).getWebViewClient().onPageFinished(web, url(d, R.id.wv_overview));
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 110, 0));
        assertEquals("file:///android_asset/html/Diet/Diet2.html", url(d, R.id.wv_overview));
        assertEquals(2, ((ProgressBar) d.findViewById(R.id.pb_overview)).getProgress());
        // For each category, every asset page from 1 to the lesson count must carry the stored
        // title of that page in its h1.
        for (String cat : new String[] {"DailyCare", "Diet", "SelfMonitor", "Exercise"}) { // every page the lessons count
            for (int n = 1; n <= repo.countLearnsByCategory(cat); n++) {
                // With the \A delimiter the Scanner returns the whole stream as one token.
                String page = new Scanner(app.getAssets().open("html/" + cat + "/" + cat + n + ".html")).useDelimiter("\\A").next();
                assertTrue(page.contains("<h1>" + repo.getLearnByCategoryAndPage(cat, n).getTitle() + "</h1>"));
            }
        }
    }

    @Test
    public void sectionPopupJumpsToASection() {
        LearnDetailActivity d = diet();
        click(d, R.id.iv_font);
        ListView sections = popup().findViewById(R.id.learnSectionListView);
        // Diet has 6 sections; position 2 is "Diet 3", and tapping it loads Diet3.html and sets
        // the page number to 3.
        assertEquals(6, sections.getAdapter().getCount());
        assertEquals("Diet 3", sections.getAdapter().getItem(2));
        tap(sections, 2);
        assertEquals("file:///android_asset/html/Diet/Diet3.html", url(d, R.id.wv_overview));
        assertEquals(3, d.learn.getPageNumber());
    }

    @Test
    public void likeIsSentAndTheServersCountStored() throws Exception {
        LearnDetailActivity d = diet();
        // iv_action opens the popup with the like, favourite and share buttons; the Diet lesson
        // opened here has id 12.
        click(d, R.id.iv_action);
        popup().findViewById(R.id.btnUnitToggle).performClick();
        // The like goes to the server, and the test waits until the count the server returns, 1,
        // is stored.
        until(() -> repo.getLearnById(12).getLikeCount() == 1);
        assertTrue(repo.getLearnById(12).isLike());
        assertEquals("12", server.received.get("/diabetes/api/knowledge/like").get("Id"));
    }

    @Test
    public void favouriteIsStoredAndUploadedWhenLearnResumes() throws Exception {
        LearnDetailActivity d = diet();
        click(d, R.id.iv_action);
        popup().findViewById(R.id.btnFlagToggle).performClick();
        assertTrue(repo.getLearnById(12).isFav());
        // A favourite is saved locally first and marked as not uploaded; reopening the Learn tab
        // uploads it.
        assertTrue(!PrefsHelper.isFavUploaded(app));
        learnTab(false);
        until(() -> PrefsHelper.isFavUploaded(app));
        assertTrue(server.accounts.get(NUMBER).favourites.toString().contains("MyFavouriteID=12, MyFavouriteStatus=1"));
    }

    @Test
    public void shareGoesToWeChatAndSms() {
        LearnDetailActivity d = diet();
        click(d, R.id.iv_action);
        popup().findViewById(R.id.layoutEdit).performClick();
        // StandInWXAPI keeps the last request sent, whose page URL must end with the lesson's
        // share path.
        SendMessageToWX.Req req = (SendMessageToWX.Req) StandInWXAPI.lastRequest;
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("/knowledgeshare/12"));
        click(d, R.id.iv_action);
        popup().findViewById(R.id.layoutShare).performClick();
        Intent sms = started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body is the lesson title, a space and the share URL.
        assertEquals("Diet 1 https://share.example/diabetes/knowledgeshare/12", sms.getStringExtra("sms_body"));
    }

    @Test
    public void searchFindsLessonsAndQuestions() {
        // Update 7 lets "storage" match a question, while "Diet 3" matches a single lesson; a
        // lesson result opens its category and page, and a question result passes its id as
        // selectedId.
        repo.saveUpdates(new ArrayList<>(Arrays.asList(new Update("7", "Insulin storage", "", "", "", "", "", "", ""))));
        LearnActivity home = learnTab(false);
        click(home, R.id.bt_search);
        SearchView search = home.findViewById(R.id.searchView);
        ListView results = home.findViewById(R.id.results);
        search.setQuery("Diet 3", false);
        assertEquals(1, results.getAdapter().getCount());
        tap(results, 0);
        Intent i = started();
        assertEquals("Diet", i.getStringExtra("learnCategory"));
        assertEquals(3, i.getIntExtra("learnPageNumber", 0));
        search.setQuery("storage", false);
        tap(results, 0);
        assertEquals("7", started().getStringExtra("selectedId"));
    }

    @Test
    public void openingLearnFetchesNewQuestionsAndLikeCounts() throws Exception {
        // Opening Learn pulls this like count of 5 for lesson 12 and the new questions, leaving
        // one unread and the JPUSH_LAST_UPDATE pref set to "1".
        server.knowledgeLikes.put("12", 5);
        learnTab(false);
        until(() -> repo.getLearnById(12).getLikeCount() == 5 && repo.countUnreadUpdates() == 1);
        assertEquals("1", app.getSharedPreferences("systemInfo", 0).getString("JPUSH_LAST_UPDATE", null));
    }

    /** The calculator from the Learn grid (tile 0), filled in through its pickers. */
    private CalculatorActivity calculator() {
        // Built with MainActivity as parent before the calculator tile (0) is tapped.
        tap((GridView) learnTab(true).findViewById(R.id.grid), 0);
        CalculatorActivity c = open(CalculatorActivity.class, started());
        // rows, values and the picker field names below line up index by index.
        int[] rows = {R.id.selectSex, R.id.selectAge, R.id.selectWeight, R.id.selectHeight, R.id.selectLazy, R.id.selectRecipe};
        String[] values = {app.getString(R.string.string_profile_sex_male), "40", "65", "170",
                app.getString(R.string.string_strength_little), app.getResources().getStringArray(R.array.array_recipes)[0]};
        for (int i = 0; i < rows.length; i++) {
            click(c, rows[i]);
            pick(ReflectionHelpers.getField(c, new String[] {"sexPicker", "agePicker", "weightPicker", "heightPicker", "strengthPicker", "recipePicker"}[i]), values[i]);
        }
        return c;
    }

    @Test
    public void calculatorGivesCaloriesAndNutrientsAndKeepsTheInput() {
        CalculatorActivity c = calculator();
        assertEquals(app.getString(R.string.body_figure_standard), text(c, R.id.text_figure)); // standard weight 63 kg
        // Protein 284 is 15% of 1890 (283.5 rounded up) and carbohydrate 1134 is 60% of 1890.
        assertEquals("1890  kcal", text(c, R.id.text_calorie)); // 63 kg x 30 kcal (light work)
        assertEquals("284  kcal", text(c, R.id.text_protein));
        assertEquals("1134  kcal", text(c, R.id.text_carb));
        // Leaving through back saves the input as DietInfo, so reopening with no extras restores
        // the work level and the calorie result.
        c.onBackPressed();
        DietInfo saved = repo.getDietInfo();
        assertEquals(65, saved.getWeight());
        CalculatorActivity again = open(CalculatorActivity.class, new Intent(app, CalculatorActivity.class));
        assertEquals(app.getString(R.string.string_strength_little), text(again, R.id.text_lazy));
        assertEquals("1890  kcal", text(again, R.id.text_calorie));
    }

    @Test
    public void calculatorSwitchesProfile() {
        // Two profiles weighing 60 and 80; opening with the first one's id shows 60, and switching
        // to Wang shows 80 and puts the name on the button.
        for (String name : new String[] {"Li", "Wang"}) {
            Profile p = new Profile();
            p.setName(name);
            p.setGuid("guid-" + name);
            p.setWeight(name.equals("Li") ? 60 : 80);
            repo.saveProfile(p);
        }
        CalculatorActivity c = open(CalculatorActivity.class,
                new Intent(app, CalculatorActivity.class).putExtra("profileId", repo.getAllProfiles().get(0).getId()));
        assertEquals("60", text(c, R.id.text_weight));
        click(c, R.id.button_switch_profile);
        pick(c.profilePicker, "Wang");
        assertEquals("Wang", text(c, R.id.button_switch_profile));
        assertEquals("80", text(c, R.id.text_weight));
    }

    @Test
    public void referencesOpenFromTheCalculator() {
        CalculatorActivity c = open(CalculatorActivity.class, new Intent(app, CalculatorActivity.class));
        click(c, R.id.button_reference);
        ReferenceActivity r = open(ReferenceActivity.class, started());
        // The return button finishes ReferenceActivity.
        click(r, R.id.reference_return_btn);
        assertTrue(r.isFinishing());
    }

    /**
     * Sends one accelerometer event with 20 on the x axis to every registered listener. It returns
     * each TextView child of recipe_layout followed by "|", or an empty string when the screen has
     * no recipe_layout, as on the calculator.
     */
    private String shake(Activity listener) {
        shadowOf((SensorManager) app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {20, 0, 0}).build());
        ShadowLooper.idleMainLooper();
        StringBuilder shown = new StringBuilder();
        ViewGroup recipe = listener.findViewById(R.id.recipe_layout);
        for (int i = 0; recipe != null && i < recipe.getChildCount(); i++) {
            shown.append(recipe.getChildAt(i) instanceof TextView ? ((TextView) recipe.getChildAt(i)).getText() + "|" : "");
        }
        return shown.toString();
    }

    @Test
    public void shakingOpensARecipeAndShakingAgainChangesIt() throws Exception {
        // Shaking the calculator at 1890 kcal starts a recipe screen keyed "1800-1900", the 100
        // kcal band that holds 1890.
        shake(calculator());
        Intent i = started();
        assertEquals("1800-1900", i.getStringExtra("key"));
        RecipeActivity r = open(RecipeActivity.class, i);
        String first = shake(r);
        assertTrue(first.startsWith("Breakfast|"));
        Thread.sleep(1200); // the result dialog closes and shaking is listened to again
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A second shake, once the pause has passed, must show a different recipe.
        assertNotEquals(first, shake(r));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore decodes the saved image
    public void recipeImageIsSaved() {
        // Saving writes exactly one .jpg into RecipeAlbum and then shows an alert dialog.
        RecipeActivity r = open(RecipeActivity.class, new Intent(app, RecipeActivity.class).putExtra("key", "1000-1100").putExtra("recipeType", 2));
        click(r, R.id.recipe_save_btn);
        String[] saved = new File(Environment.getExternalStorageDirectory(), "RecipeAlbum").list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].endsWith(".jpg"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void lessonReadersTurnPagesAndJumpFromTheirMenus() {
        // Each row holds the activity class, the category, the web view id and the next-page
        // button id.
        Object[][] readers = {{DietActivity.class, "Diet", R.id.web_view_diet, R.id.learn_diet_button_next},
                {ExerciseActivity.class, "Exercise", R.id.web_view_exercise, R.id.learn_exercise_button_next},
                {DailyCareActivity.class, "DailyCare", R.id.web_view_daily_care, R.id.learn_daily_care_button_next},
                {SelfMonitorActivity.class, "SelfMonitor", R.id.web_view_self_monitor, R.id.learn_self_monitor_button_next}};
        for (Object[] r : readers) {
            @SuppressWarnings("unchecked")
            com.slidingmenu.lib.app.SlidingFragmentActivity a = open((Class<com.slidingmenu.lib.app.SlidingFragmentActivity>) r[0],
                    new Intent(app, (Class<?>) r[0]));
            String base = "file:///android_asset/html/" + r[1] + "/" + r[1];
            assertEquals(base + "1.html", url(a, (Integer) r[2]));
            click(a, (Integer) r[3]);
            assertEquals(base + "2.html", url(a, (Integer) r[2]));
            // In the sliding menu, position 4 is labelled "<category> 4" and loads page 4, and the
            // menu closes after the tap.
            a.showMenu();
            ListFragment menu = (ListFragment) a.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
            assertEquals(r[1] + " 4", menu.getListAdapter().getItem(4));
            tap(menu.getListView(), 4);
            assertEquals(base + "4.html", url(a, (Integer) r[2]));
            assertTrue(!a.getSlidingMenu().isMenuShowing());
        }
    }

    @Test
    public void aLessonMenuIsRestoredAfterTheProcessIsKilled() {
        // recreate() destroys and rebuilds the activity, so the menu fragment found here is the
        // restored one; position 3 must still load page 3.
        SelfMonitorActivity a = Robolectric.buildActivity(SelfMonitorActivity.class).setup().recreate().get();
        ListFragment menu = (ListFragment) a.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        tap(menu.getListView(), 3);
        assertEquals("file:///android_asset/html/SelfMonitor/SelfMonitor3.html", url(a, R.id.web_view_self_monitor));
    }

    @Test
    public void dietMenuOpensCalculatorAndDietLessons() {
        // profileId 3 has to reach the calculator's intent unchanged; the third button opens the
        // Diet lessons.
        DietMenuActivity m = open(DietMenuActivity.class, new Intent(app, DietMenuActivity.class).putExtra("profileId", 3));
        click(m, R.id.button_diet_menu_2);
        assertEquals(3, open(CalculatorActivity.class, started()).getIntent().getIntExtra("profileId", 0));
        click(m, R.id.button_diet_menu_3);
        assertEquals("Diet", open(LearnDetailActivity.class, started()).learn.getCategory());
    }
}
