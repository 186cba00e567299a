/*
 * Boots the app's launcher activity under Robolectric with native graphics, follows each activity
 * it starts in turn, prints the visible text of the last one and writes a 480x800 PNG of it. A
 * StandInServer runs throughout; when host.user is set, actAs taps through the agreement or the
 * SMS login on each screen reached. When the last screen is a TabActivity, the current tab's
 * activity is built by hand and its view moved into the tab content.
 */
package com.zensalio.diabetes.host;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import com.zensalio.diabetes.R;
import com.zensalio.diabetes.server.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The host's part of the start command (README): builds the launcher activity with the app's manifest and
 * Application, prints the texts the screen shows and saves a screenshot to target/start.png.
 * Not a test: surefire runs it only when named (-Dtest=AppHost).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        Class<? extends Activity> launcher;
        // The launcher is found by name at run time; if it can't be loaded the run prints a note
        // and ends without failing.
        try {
            launcher = Class.forName("com.zensalio.diabetes.MainActivity").asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher MainActivity is not in the build yet.");
            return;
        }
        StandInServer server = StandInServer.startForApp();
        String user = System.getProperty("host.user");
        Activity activity = Robolectric.buildActivity(launcher).setup().get();
        ShadowLooper.idleMainLooper();
        Activity shown = activity;
        if (user != null) actAs(user, shown, server);
        // the screen the user sees is the last one the launcher (or what it started) put on top
        for (Intent next; (next = Shadows.shadowOf(shown).getNextStartedActivity()) != null
                && next.getComponent() != null; ) {
            // Each started intent with a component becomes the shown activity; an intent without
            // one, or none at all, ends the loop.
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
            if (user != null) actAs(user, shown, server);
        }
        if (shown instanceof TabActivity) { // Robolectric's TabHost starts no tab activity: the host shows the current one
            TabHost tabs = shown.findViewById(android.R.id.tabhost);
            // The intent comes from the current tab spec through its shadow, since the tab host
            // itself starts nothing.
            Intent content = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(
                    ((ShadowTabHost) Shadow.extract(tabs)).getCurrentTabSpec())).getContentAsIntent();
            Activity tab = Robolectric.buildActivity(Class.forName(content.getComponent().getClassName())
                    .asSubclass(Activity.class), content).setup().get();
            // The tab's root view is detached first because a view with a parent cannot be added
            // elsewhere; addView would throw.
            View view = ((ViewGroup) tab.findViewById(android.R.id.content)).getChildAt(0);
            ((ViewGroup) view.getParent()).removeView(view);
            tabs.getTabContentView().addView(view);
        }
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS); // the launcher's splash fades after 2 s
        View root = shown.getWindow().getDecorView();
        System.out.println("== " + shown.getClass().getName());
        print(root);
        // Measured exactly at 480x800 and laid out, so the drawing below has sizes to work with.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Written under the buildDir system property, or target when it is unset.
        File out = new File(System.getProperty("buildDir", "target"), "start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot: " + out.getAbsolutePath());
    }

    /** -Dhost.user=<mobile number>: a user who accepts the agreement and signs in with the SMS code the server sends. */
    private static void actAs(String user, Activity a, StandInServer server) throws InterruptedException {
        // The agreement button takes precedence: the login fields are used only on a screen that
        // has no agreement button.
        View agree = a.findViewById(R.id.notice_know), phone = a.findViewById(R.id.et_login_phoneInput);
        if (agree != null) {
            agree.performClick();
        } else if (phone != null) {
            ((TextView) phone).setText(user);
            a.findViewById(R.id.btn_login_sendVerifyCode).performClick();
            View match = a.findViewById(R.id.imv_login_isCodeMatch);
            // The code is typed again each round because the server records it only after the send
            // request is answered; the loop stops once the match icon shows or after 200 rounds.
            for (int i = 0; i < 200 && match.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                ((TextView) a.findViewById(R.id.et_login_verifyCode)).setText(server.verifyCodes.get(user));
            }
            a.findViewById(R.id.btn_login).performClick();
            // peekNextStartedActivity leaves the intent in place, so the caller's loop can still
            // take it and open the next screen.
            for (int i = 0; i < 200 && Shadows.shadowOf(a).peekNextStartedActivity() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
