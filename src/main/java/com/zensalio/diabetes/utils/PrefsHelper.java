/*
 * Reads and writes app state held in four private SharedPreferences files, and passes URL strings
 * to com.a.a.a.a inside try/catch blocks. Each save method opens an editor, writes one or more
 * keys and commits, except saveDiabetesType, which applies. Each getter returns a fixed default
 * when its key is absent. clearAllPreferences empties the account, profile and pharmacy files
 * completely, but removes only a named set of keys from the system file.
 */
package com.zensalio.diabetes.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zensalio.diabetes.R;

public class PrefsHelper {
    /**
     * Holds diabetesType and the other keys that clearSystemInfo removes one by one; renaming any
     * of these file names leaves the data saved under the old name unreachable.
     */
    private static final String SYSTEM_INFO = "systemInfo";
    /**
     * Holds the login credentials, token, session times and sync flags; wiped completely by
     * clearAllPreferences.
     */
    private static final String ACCOUNT_INFO = "accountInfo";
    /**
     * Holds only the pharmacy version number.
     */
    private static final String PHARMACY_INFO = "pharmacyInfo";
    /**
     * Holds only the profile id, kept apart so it can be cleared on its own.
     */
    private static final String PROFILE = "profile";
    /**
     * Passes a fixed URL string to com.a.a.a.a; any Exception is printed and swallowed, so the
     * caller carries on whatever the outcome.
     */
    public static void sendInstallTracking(Context context) {
        try {
            com.a.a.a.a(context, "http://msg.cn.miaozhen.com/e/ae=1001087&n=65&ni=__IESID__&mo=__OS__&ns=__IP__&m0=__OPENUDID__&m0a=__DUID__&m1=__ANDROIDID1__&m1a=__ANDROIDID__&m2=__IMEI__&m4=__AAID__&m5=__IDFA__&m6=__MAC1__&m6a=__MAC__&nn=__APP__&rt=2&o=");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * eventName and pageName are concatenated as they are, with no URL encoding; for example
     * "open" and "home" make the URL end in n=open&Type=home.
     */
    public static void sendTrackingEvent(Context context, String eventName , String pageName) {
        try {
            com.a.a.a.a(context, "http://msg.cn.miaozhen.com/e/ae=1001096&n=" + eventName + "&Type=" + pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Type value comes from the stored diabetes type, or from the track_type_none string
     * resource if none is saved.
     */
    public static void sendTrackingEventWithType(Context context, String eventName ) {
        try {
            com.a.a.a.a(context, "http://msg.cn.miaozhen.com/e/ae=1001096&n=" + eventName + "&Type=" + getDiabetesType(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as sendTrackingEvent but with no Type parameter appended.
     */
    public static void sendSimpleTrackingEvent(Context context, String eventName ) {
        try {
            com.a.a.a.a(context, "http://msg.cn.miaozhen.com/e/ae=1001096&n=" + eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * apply() updates the in-memory copy at once and writes to disk later, so getDiabetesType in
     * this process sees the new value immediately.
     */
    public static void saveDiabetesType (Context context, String type) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SYSTEM_INFO, Context.MODE_PRIVATE).edit();
        editor.putString("diabetesType", type);
        editor.apply();
    }

    /**
     * Returns the localized track_type_none text when the type was never saved or was removed by
     * clearSystemInfo.
     */
    private static String getDiabetesType (Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SYSTEM_INFO, Context.MODE_PRIVATE);
        return preferences.getString("diabetesType", context.getResources().getString(R.string.track_type_none));
    }

    /**
     * Writes all fields in one commit and resets isUploaded and isDownloaded to false, so each new
     * login starts with both sync flags cleared. The name argument is stored under WechatNumber,
     * the key getWechatNumber reads.
     */
    public static void saveAccountInfo(Context context, String number, String name,  int code, String loginToken, int isFirstLogin) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE).edit();
        editor.putString("AccountNumber", number);
        editor.putString("WechatNumber", name);
        editor.putInt("identifyingCode", code);
        editor.putString("LoginToken", loginToken);
        editor.putBoolean("isUploaded", false);
        editor.putBoolean("isDownloaded", false);
        editor.putInt("isFirstLogin", isFirstLogin);
        editor.commit();
    }

    /**
     * Kept in the profile file; getProfileId returns 0 until this runs.
     */
    public static void saveProfileId(Context context, int profileId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE).edit();
        editor.putInt("profileId", profileId);
        editor.commit();
    }
    public static void savePeriodicLogin(Context context, boolean periodicLogin) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE).edit();
        editor.putBoolean("isPeriodicLogin", periodicLogin);
        editor.commit();
    }
    /**
     * getInvalidTime returns 0 when nothing has been saved.
     */
    public static void saveInvalidTime(Context context, long invalidTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE).edit();
        editor.putLong("invalidTime", invalidTime);
        editor.commit();
    }

    public static void saveEndTime(Context context, long endTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE).edit();
        editor.putLong("endTime", endTime);
        editor.commit();
    }

    /**
     * The same flag that saveAccountInfo resets to false.
     */
    public static void saveUploaded(Context context, boolean uploadFlag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE).edit();
        editor.putBoolean("isUploaded", uploadFlag);
        editor.commit();
    }

    /**
     * Unlike isUploaded, saveAccountInfo never resets this flag, so it carries over across logins
     * until the account file is cleared.
     */
    public static void saveCurProUploaded(Context context, boolean uploadFlag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE).edit();
        editor.putBoolean("isCurProUploaded", uploadFlag);
        editor.commit();
    }

    public static void saveFavUploaded(Context context, boolean uploadFlag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFavUploaded", uploadFlag);
        editor.commit();
    }
    public static void saveAllDeleted(Context context, boolean deleteFlag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE).edit();
        editor.putBoolean("isAllDeleted", deleteFlag);
        editor.commit();
    }
    /**
     * Overwrites the value saveAccountInfo stored; getFirstLogin returns -1 if neither has run.
     */
    public static void saveFirstLoginFlag(Context context, int isFirstLogin) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE).edit();
        editor.putInt("isFirstLogin", isFirstLogin);
        editor.commit();
    }
    public static void saveDownloaded(Context context, boolean downloadFlag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE).edit();
        editor.putBoolean("isDownloaded", downloadFlag);
        editor.commit();
    }

    /**
     * Kept in its own file; getPharmacyVersion returns 0 when unset.
     */
    public static void savePharmacyVersion(Context context, int version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PHARMACY_INFO, Context.MODE_PRIVATE).edit();
        editor.putInt("version", version);
        editor.commit();
    }

    /**
     * Empty string when no account is saved, for example after clearAllPreferences.
     */
    public static String getAccountNumber (Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        return preferences.getString("AccountNumber", "");
    }
    public static int getProfileId (Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);
        return preferences.getInt("profileId", 0);
    }
    public static int getFirstLogin (Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        // -1 tells "never stored" apart from any value saveAccountInfo or saveFirstLoginFlag
        // wrote.
        return preferences.getInt("isFirstLogin", -1);
    }
    public static String getWechatNumber (Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        return preferences.getString("WechatNumber", "");
    }
    public static String getLoginToken (Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        return preferences.getString("LoginToken", "");
    }

    public static boolean isPeriodicLogin(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        return preferences.getBoolean("isPeriodicLogin", false);
    }

    public static long getInvalidTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        return preferences.getLong("invalidTime", 0);
    }

    public static long getEndTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        return preferences.getLong("endTime", 0);
    }

    /**
     * False both before any login and right after saveAccountInfo, which resets it.
     */
    public static boolean isUploaded (Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        return preferences.getBoolean("isUploaded", false);
    }
    public static boolean isCurProUploaded (Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        return preferences.getBoolean("isCurProUploaded", false);
    }
    public static boolean isFavUploaded (Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        return preferences.getBoolean("isFavUploaded", false);
    }
    public static boolean isAllDeleted (Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        return preferences.getBoolean("isAllDeleted", false);
    }
    public static boolean isDownloaded (Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        return preferences.getBoolean("isDownloaded", false);
    }


    public static int getPharmacyVersion (Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PHARMACY_INFO, Context.MODE_PRIVATE);
        return preferences.getInt("version", 0);
    }
    /**
     * The account, profile and pharmacy clears use apply() and finish writing in the background,
     * while the system clear commits synchronously.
     */
    public static void clearAllPreferences(Context context) {
        clearAccountInfo(context);
        clearSystemInfo(context);
        clearProfilePreferences(context);
        clearPharmacyInfo(context);
    }
    private static void clearAccountInfo(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }
    private static void clearPharmacyInfo(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PHARMACY_INFO, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }
    /**
     * Removes only the listed keys, so any other key in the system file survives; it is public and
     * can also run apart from clearAllPreferences.
     */
    public static void clearSystemInfo(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SYSTEM_INFO, Context.MODE_PRIVATE).edit();
        editor.remove("showMenu");
        editor.remove("diabetesType");
        editor.remove("PROFILE_ENCRYPT_KEY");
        editor.remove("FIRST_RUN_DASHBOARD_V3");
        editor.remove("FIRST_RUN_LEARN_DETAIL_V3");
        editor.remove("FIRST_RUN_MANAGE_TRACKER_V3");
        editor.remove("JPUSH_GROUP_FLAG");
        editor.remove("JPUSH_LAST_UPDATE");
        editor.remove("LAST_UPDATE_TIME");
        editor.remove("GAME_INSTRUCTION_FLAG");
        editor.remove("GAME_BEST_TIME");
        editor.commit();
    }
    /**
     * clear() drops every key in the profile file, so getProfileId returns 0 afterwards.
     */
    public static void clearProfilePreferences(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }
}
