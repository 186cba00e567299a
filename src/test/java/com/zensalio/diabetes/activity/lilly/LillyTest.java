/*
 * Drives the pen-training tab through Robolectric as a user would. Each test resets the repository
 * to one saved profile, opens the injection menu, taps a grid entry and builds the screen that tap
 * started from the recorded intent. Helpers idle the main looper after each start and before each
 * fragment lookup, so posted work and committed dialog fragments are in place. open marks the
 * profile as a pen user first, so a tap starts its screen directly instead of the confirmation
 * dialog the first test checks. The game tests read the game activity's fields and poll until the
 * cards are dealt; preferences under "systemInfo" carry the instruction flag and best time the
 * screens write.
 */
package com.zensalio.diabetes.activity.lilly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.data.DiabetesRepository;
import com.zensalio.diabetes.model.Profile;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Lilly corner (tab 4) as a user goes through it. */
@RunWith(RobolectricTestRunner.class)
public class LillyTest {
    /**
     * Repository singleton, initialised again for each test and emptied before the single profile
     * is saved.
     */
    private DiabetesRepository repo;
    /**
     * The one profile in the database; open() changes its pen-user flag and saves it again, so
     * later reads see that change.
     */
    private Profile profile;

    @Before
    public void setUp() {
        // initialize has to run before getInstance so the singleton is bound to this test's
        // Robolectric application.
        DiabetesRepository.initialize(RuntimeEnvironment.getApplication()); // as MainActivity does on launch
        repo = DiabetesRepository.getInstance();
        // Emptying every table first means the profile saved below is the only row that any screen
        // or getProfile lookup can find.
        repo.clearAllTables();
        profile = new Profile();
        profile.setName("Li");
        profile.setGuid("p-1");
        repo.saveProfile(profile);
    }

    /**
     * Runs the tasks on the main looper that are already due; delayed tasks stay queued unless
     * idleFor moves the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist when get() returns.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return a;
    }

    /** Tab 4's menu: a Lilly-pen user taps entry n and gets the screen it starts. */
    private Intent open(int n) {
        // The flag has to be saved before the menu is built, because the menu reads it when it is
        // created.
        profile.setLillyUser(1);
        repo.saveProfile(profile);
        InjectionMenuActivity menu = start(InjectionMenuActivity.class, null);
        ((GridView) menu.findViewById(R.id.gv_lilly_injection_menu)).performItemClick(null, n, n);
        // getNextStartedActivity removes the intent from the recorded queue and gives null if the
        // tap started nothing.
        return shadowOf(menu).getNextStartedActivity();
    }

    private static View dialogView(Activity a, String tag) {
        // Idling first lets a pending fragment transaction commit. If no fragment has the tag, the
        // cast of null succeeds and getView throws NullPointerException.
        idle();
        return ((DialogFragment) ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag(tag)).getView();
    }

    @Test
    public void confirmingLillyUserSavesFlagAndOpensEntry() {
        // Starting from 1 lets the test see that confirming resets the upload mark to 0.
        profile.setUploaded(1); // synced before
        repo.saveProfile(profile);
        InjectionMenuActivity menu = start(InjectionMenuActivity.class, null);
        ((GridView) menu.findViewById(R.id.gv_lilly_injection_menu)).performItemClick(null, 0, 0);
        // The pen-user flag is still unset, so tapping entry 0 shows a confirmation dialog instead
        // of starting a screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_btn_confirm).performClick();
        assertEquals(1, repo.getProfile(profile.getId()).getLillyUser());
        assertEquals(0, repo.getProfile(profile.getId()).getUploaded()); // sent on the next resume
        // The video screen for entry 0 starts only after the confirm button is pressed.
        assertEquals(VideoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videosAdvanceAndShowHints() {
        VideoActivity a = start(VideoActivity.class, open(0));
        VideoView video = a.findViewById(R.id.lilly_video);
        String raw = "android.resource://" + a.getPackageName() + "/";
        assertEquals(raw + R.raw.video_1_1, shadowOf(video).getVideoURIString());
        // Each completion moves one clip forward within section 1, so five completions go from 1_1
        // through 1_2 … to 1_6.
        for (int i = 0; i < 5; i++) shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(raw + R.raw.video_1_6, shadowOf(video).getVideoURIString());
        // The help button opens a hint dialog, and its continue button must dismiss it.
        a.findViewById(R.id.lilly_help_button).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        hint.findViewById(R.id.lilly_continue_button).performClick();
        assertFalse(hint.isShowing());
        // One more completion after the last clip of section 1 moves playback to the first clip of
        // section 2.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(raw + R.raw.video_2_1, shadowOf(video).getVideoURIString());
    }

    /** Menu entry 1, then the second practice stage. */
    /** Waits until the game has dealt its cards and started. */
    private static void dealt(InsulinPenGameActivity game) throws InterruptedException {
        // The loop stops as soon as matchedCount is no longer negative, or after 500 rounds of
        // about 10 ms (roughly five seconds) without failing. If the game never deals, later
        // assertions fail instead.
        for (int i = 0; i < 500 && game.matchedCount < 0; i++) {
            // A real sleep gives other threads time to run, and the idle that follows delivers
            // whatever they posted to the main looper.
            Thread.sleep(10);
            idle();
        }
    }

    private InsulinPenStageDetailActivity stageDetail() {
        // Menu entry 1 opens the stage list; its second card starts the detail screen, which is
        // then built from the recorded intent.
        InsulinPenStageActivity stages = start(InsulinPenStageActivity.class, open(1));
        stages.findViewById(R.id.pen_stage_card_2).performClick();
        return start(InsulinPenStageDetailActivity.class, shadowOf(stages).getNextStartedActivity());
    }

    @Test
    public void stageDetailInstructionsCanBeHiddenForGood() {
        InsulinPenStageDetailActivity detail = stageDetail();
        // The "gidf" instructions fragment is showing when the detail screen opens. Ticking its
        // close check stores GAME_INSTRUCTION_FLAG as true.
        dialogView(detail, "gidf").findViewById(R.id.game_instructions_close_check).performClick();
        assertTrue(detail.getSharedPreferences("systemInfo", Context.MODE_PRIVATE).getBoolean("GAME_INSTRUCTION_FLAG", false));
        // Tapping the second video opens the "pidf" dialog fragment, which must be on screen.
        detail.findViewById(R.id.pen_stage_video_2).performClick();
        assertTrue(dialogView(detail, "pidf").isShown());
        detail.findViewById(R.id.pen_stage_play).performClick();
        // The second stage card passes stage 1, so stages are counted from zero. The -1 default
        // makes a missing extra fail.
        assertEquals(1, shadowOf(detail).getNextStartedActivity().getIntExtra("stage", -1));
    }

    @Test
    public void gameEndsWithResultAndBestTime() throws Exception {
        InsulinPenStageDetailActivity detail = stageDetail();
        detail.findViewById(R.id.pen_stage_play).performClick();
        InsulinPenGameActivity game = start(InsulinPenGameActivity.class, shadowOf(detail).getNextStartedActivity());
        dealt(game);
        // The options dialog is opened and left with its back button before play, so the game is
        // checked to finish after that detour.
        game.menuButton.performClick();
        dialogView(game, "mdf").findViewById(R.id.game_options_back).performClick();
        // For each image index in turn, every card showing that image is clicked, so matching
        // cards are always turned one after another. For example, if cards 3 and 7 hold image 0,
        // they are clicked first, then the cards for image 1, and so on up to cardCount - 1.
        for (int next = 0; next < game.cardCount; next++)
            for (int i = 0; i < game.cardCount; i++)
                if (game.flipViews[i].getImageIndex() == next) {
                    game.flipViews[i].performClick();
                    // Moving the clock one second after each click lets flip animations and match
                    // checks finish before the next card is turned.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                }
        // The "egf" result fragment appears once every card is matched.
        View result = dialogView(game, "egf");
        int best = game.getSharedPreferences("systemInfo", Context.MODE_PRIVATE).getInt("GAME_BEST_TIME", -1);
        assertTrue(best >= 0);
        // The result text must be the stored best time passed through the game's own formatTime.
        assertEquals(game.formatTime(best), ((TextView) result.findViewById(R.id.turns_text)).getText().toString());
        assertTrue(best < 20); // a quick finish earns both stars
        // Both stars must have been created from the full-star drawable.
        for (int star : new int[] {R.id.star_1, R.id.star_2})
            assertEquals(R.drawable.lilly_game_result_star_full, shadowOf(((ImageView) result.findViewById(star)).getDrawable()).getCreatedFromResId());
        result.findViewById(R.id.game_result_exit).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void gameInstructionsShownWhenTheProcessIsKilledStillClose() throws Exception {
        InsulinPenStageDetailActivity detail = stageDetail();
        detail.findViewById(R.id.pen_stage_play).performClick();
        // The controller is kept so that recreate() can tear the activity down and build a new one
        // from its saved instance state.
        ActivityController<InsulinPenGameActivity> c = Robolectric.buildActivity(InsulinPenGameActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        dealt(c.get());
        c.get().menuButton.performClick();
        // Choosing instructions from the options dialog shows the "gidf" fragment, which is then
        // carried across the recreate.
        dialogView(c.get(), "mdf").findViewById(R.id.game_options_instruction).performClick();
        InsulinPenGameActivity game = c.recreate().get();
        // The restored instructions fragment must still close, and the menu button must be visible
        // again afterwards.
        dialogView(game, "gidf").findViewById(R.id.game_instruction_close).performClick();
        idle();
        assertEquals(View.VISIBLE, game.menuButton.getVisibility());
    }

    @Test
    public void registrationPageCopiesOnLongPress() {
        PatientRegistrationWebViewActivity a = start(PatientRegistrationWebViewActivity.class, open(2));
        WebView web = a.findViewById(R.id.reg_webView);
        assertEquals("file:///android_asset/html/DiabetesAccount/DiabetesAccount_chs.html", shadowOf(web).getLastLoadedUrl());
        // The long-click listener is called directly; it must put the registration screen's title
        // string on the clipboard.
        shadowOf(web).getOnLongClickListener().onLongClick(web); // a long press on the page
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(a.getString(R.string.activity_register_title), clip.getText().toString());
    }

    @Test
    public void askLillyCallsHotline() {
        AskLillyActivity a = start(AskLillyActivity.class, open(4));
        a.findViewById(R.id.learn_ask_lilly_call).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        // The call button starts ACTION_CALL with a tel: URI built from the hotline string
        // resource.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + a.getString(R.string.learn_contact_lilly_mobile_call), call.getDataString());
    }

    @Test
    public void aboutLillyShowsPage() {
        // Menu entry 5 opens the about screen, whose web view loads a bundled asset page.
        AboutLillyActivity a = start(AboutLillyActivity.class, open(5));
        assertEquals("file:///android_asset/html/AboutLilly/AboutLilly.html",
                shadowOf((WebView) a.findViewById(R.id.about_lilly_webview)).getLastLoadedUrl());
    }
}
