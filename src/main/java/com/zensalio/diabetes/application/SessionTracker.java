/*
 * Sends the user back to login after long inactivity by listening to activity lifecycle callbacks.
 * Each pause stores the current time in SessionPreferences as the last active time. Each resume
 * reads that time and the logged-in flag back. If a logged-in user has been away at least the
 * timeout, it starts LoginActivity in a fresh task with logout extras. Only pause and resume do
 * any work, and pause writes through the context that the last resume cached.
 */
package com.zensalio.diabetes.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zensalio.diabetes.activity.login.LoginActivity;
import com.zensalio.diabetes.utils.SessionPreferences;

public class SessionTracker implements Application.ActivityLifecycleCallbacks {

    private long resumeTime = 0;
    private long lastActiveTime = 0;
    private long idleDuration = 0;
    /**
     * Ten days in milliseconds: 10 * 24 * 60 * 60 * 1000 = 864,000,000.
     */
    private long timeoutMillis = 10 * 24 * 60 * 60 * 1000L;
    private Context context;
    private boolean loggedIn;
    private String currentActivityName = "";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {


    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        lastActiveTime = System.currentTimeMillis();
        SessionPreferences.saveLastActiveTime(context, lastActiveTime);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Cached for onActivityPaused, which writes the last active time through this context.
        context = activity.getBaseContext();

        resumeTime = System.currentTimeMillis();
        lastActiveTime = SessionPreferences.getLastActiveTime(context);
        loggedIn = SessionPreferences.isLoggedIn(context);

        // Example: last active at 1,000 and resumed at 864,001,000 gives 864,000,000, exactly the
        // timeout, so the redirect fires. A stored time of 0 is excluded by the check below.
        idleDuration = resumeTime - lastActiveTime;

        // Send the user back to login after a long period of inactivity
        if (loggedIn && (idleDuration >= timeoutMillis) && (lastActiveTime!=0)) {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            // CLEAR_TASK together with NEW_TASK removes the activities already in the task, so
            // login becomes the only screen left.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("logout", "logout");
            intent.putExtra("logoutType", 0);
            activity.startActivity(intent);
        }

        currentActivityName = activity.getLocalClassName();
        activity.getComponentName();

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity,
                                            Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

}
