/*
 * Static helpers used across the app: lookups from small integer codes to fixed chart int values
 * and localized category strings, dp-to-pixel conversion, and regex extraction of leading numbers,
 * trailing units and leading times from display text. It also has a click debounce and checks
 * against two SharedPreferences files for a saved login and first-run flags. formatTimeWithPeriod
 * builds on extractTime. isDebounceElapsed is the only stateful method, and it keeps that state in
 * one static field.
 */
package com.zensalio.diabetes;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Time in milliseconds of the last call that isDebounceElapsed accepted; rejected calls leave
     * it unchanged.
     */
    private static long lastClickTime;

    /**
     * Indices 0 to 9 each map to one fixed int; any other index falls through the switch and
     * returns 0.
     */
    public static int getChartColor(int chartColorIndex) {
        int pointColor = 0;

        switch (chartColorIndex) {
            case 0:
                pointColor = -9387802;
                break;
            case 1:
                pointColor = -10316852;
                break;
            case 2:
                pointColor = -16506562;
                break;
            case 3:
                pointColor = -1545361;
                break;
            case 4:
                pointColor = -3265238;
                break;
            case 5:
                pointColor = -822742;
                break;
            case 6:
                pointColor = -216258;
                break;
            case 7:
                pointColor = -461120;
                break;
            case 8:
                pointColor = -16737399;
                break;
            case 9:
                pointColor = -13336711;
                break;
        }

        return pointColor;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input, e.g. 10
     * dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int pixels = (int) (dp * scale + 0.5f);
        return pixels;
    }

    /**
     * Codes 1 to 12 map to category strings; any other code returns null, so callers must handle a
     * null result.
     */
    public static String getResourceString(Context context, int resId) {
        String str = null;
        switch (resId) {
            case 1:
                str = context.getString(R.string.category_big_meal);
                break;
            case 2:
                str = context.getString(R.string.category_before_breakfast);
                break;
            case 3:
                str = context.getString(R.string.category_after_breakfast);
                break;
            case 4:
                str = context.getString(R.string.category_before_lunch);
                break;
            case 5:
                str = context.getString(R.string.category_after_lunch);
                break;
            case 6:
                str = context.getString(R.string.category_before_dinner);
                break;
            case 7:
                str = context.getString(R.string.category_after_dinner);
                break;
            case 8:
                str = context.getString(R.string.category_before_sleep);
                break;
            case 9:
                str = context.getString(R.string.category_after_sleep);
                break;
            case 10:
                str = context.getString(R.string.category_after_morning);
                break;
            case 11:
                str = context.getString(R.string.category_after_murmur);
                break;
            case 12:
                str = context.getString(R.string.category_other);
                break;
        }

        return str;
    }

    /**
     * Because the pattern can match an empty string, find() always succeeds at index 0 and returns
     * only the leading run of digits and dots: "5.6mmol/L" gives "5.6", but "abc12" gives "".
     */
    public static String extractNumber(String rawText) {
        String resultText = "";

        Pattern pattern = Pattern.compile("[0-9.]*");
        Matcher matcher = pattern.matcher(rawText);
        if (matcher.find()) {
            resultText = matcher.group(0);
        }

        return resultText;
    }

    /**
     * Splits the text into the leading time from extractTime and the rest. The rest gives the
     * localized am string only for "am" in any case and the pm string otherwise, and it is placed
     * before the time, e.g. "9:30am" becomes the am string followed by "9:30".
     */
    public static String formatTimeWithPeriod(String timeText, Context context) {
        Locale.getDefault().getLanguage();
        String time = extractTime(timeText);
        String meridiem = timeText.substring(time.length(), timeText.length());
        if (meridiem.equalsIgnoreCase("am")) {
            meridiem = context.getString(R.string.time_am);
        } else {
            meridiem = context.getString(R.string.time_pm);
        }

        timeText = meridiem + time;

        return timeText;
    }

    /**
     * A call within 200 ms of the last accepted call returns false. For example, after one
     * accepted at 1000 ms, a call at 1150 is rejected and one at 1250 passes. A zero or negative
     * gap counts as elapsed and resets the timestamp.
     */
    public static boolean isDebounceElapsed() {
        boolean isElapsed = true;
        long time = System.currentTimeMillis();
        long dt = time - lastClickTime;
        if (0 < dt && dt < 200) {
            isElapsed = false;
        } else {
            lastClickTime = time;
        }
        return isElapsed;
    }

    /**
     * Returns false only when both the account number and the WeChat number are missing or empty
     * in the "accountInfo" preferences.
     */
    public static boolean hasAccountLogin(Context context) {
        boolean hasLogin = true;
        SharedPreferences sp = context.getSharedPreferences("accountInfo",
                Context.MODE_PRIVATE);
        String accountNumber = sp.getString("AccountNumber", "");
        String wechatNumber = sp.getString("WechatNumber", "");
        if (accountNumber.equals("") && wechatNumber.equals("")) {
            hasLogin = false;
        }
        return hasLogin;
    }

    /**
     * Reads the flag from "systemInfo", where a missing key counts as true. A true value is then
     * stored as false, so later calls return false, except for the four app-run flags listed,
     * which this method never clears. commit writes synchronously.
     */
    public static boolean consumeFirstRunFlag(Context context, String flag) {
        SharedPreferences sp = context.getSharedPreferences("systemInfo",
                Context.MODE_PRIVATE);

        boolean isFirst = sp.getBoolean(flag, true);
        if (isFirst) {
            if (!flag.equals("FIRST_RUN_APP") &&
                    !flag.equals("FIRST_RUN_APP_V2") &&
                    !"FIRST_RUN_APP_V3".equals(flag) &&
                    !flag.equals("FIRST_RUN_APP_V3_1")) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(flag, false);
                editor.commit();
            }
        }

        return isFirst;
    }

    /**
     * find() returns the first run of non-digits that reaches the end, e.g. "5.6mmol/L" gives
     * "mmol/L", while text ending in a digit gives "".
     */
    public static String extractUnit(String rawText) {
        String resultText = "";

        Pattern pattern = Pattern.compile("[^0-9]*$");
        Matcher matcher = pattern.matcher(rawText);
        if (matcher.find()) {
            resultText = matcher.group(0);
        }

        return resultText;
    }

    /**
     * Like extractNumber but with digits and colons: "9:30am" gives "9:30", and text starting with
     * a letter gives "".
     */
    public static String extractTime(String rawText) {
        String resultText = "";

        Pattern pattern = Pattern.compile("[0-9:]*");
        Matcher matcher = pattern.matcher(rawText);
        if (matcher.find()) {
            resultText = matcher.group(0);
        }

        return resultText;
    }

}
