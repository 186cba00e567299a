package com.zensalio.diabetes.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zensalio.diabetes.AppUtils;

/**
 * The last time the app was left (SessionTracker). Kept in accountInfo, so a logout's
 * clearAllPreferences wipes it with the account.
 */
public class SessionPreferences {
    private static final String ACCOUNT_INFO = "accountInfo";

    public static void saveLastActiveTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE).edit();
        editor.putLong("lastActiveTime", time);
        editor.commit();
    }

    /** 0 when nothing has been saved yet. */
    public static long getLastActiveTime(Context context) {
        return context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE).getLong("lastActiveTime", 0);
    }

    public static boolean isLoggedIn(Context context) {
        return AppUtils.hasAccountLogin(context);
    }
}
