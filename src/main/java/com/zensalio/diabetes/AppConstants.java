/*
 * Holds fixed values only, with no behaviour. Two fields re-export Consts values by reference. The
 * rest are literal strings and ints: stored preference keys, pen game stage and timer values, and
 * screen-view labels as path and description pairs. Several label constants share one value.
 */
package com.zensalio.diabetes;

import java.util.List;

/**
 * Constants of the older screens: profile circles, preference keys, pen game values and the
 * Webtrends screen-view labels (path, description, event type, content group).
 */
public class AppConstants {
    /**
     * Same list object as Consts.CircleViewIdList, not a copy, so a change made through either
     * field shows in both.
     */
    public static final List<Integer> CIRCLE_VIEW_IDS = Consts.CircleViewIdList;
    public static final int MAX_PROFILE_COUNT = 6;
    /**
     * Same array object as Consts.JPUSH_GROUP_TAGS, and arrays are mutable, so writing an element
     * here also changes the Consts entry. Per Consts, the index is diabetes type minus one, so
     * type 2 reads index 1, "type2".
     */
    public static final String[] DIABETES_TYPE_TAGS = Consts.JPUSH_GROUP_TAGS;

    /**
     * These strings name stored values. Changing one means data saved under the old string is no
     * longer found. Two stored names differ from their constant names (SECRET_KEYS_KEY,
     * PREF_PEN_GAME_INSTRUCTION_HIDDEN), so trace stored data by the string value.
     */
    public static final String PROFILE_FIRST_RUN_KEY = "FIRST_RUN_PROFILE";
    public static final String NEED_UPDATE_TAGS_KEY = "NEED_UPDATE_TAGS";
    public static final String SECRET_KEYS_KEY = "PROFILE_ENCRYPT_KEY";
    public static final String FIRST_RUN_CALENDAR = "FIRST_RUN_CALENDAR";
    public static final String PREF_PEN_GAME_INSTRUCTION_HIDDEN = "GAME_INSTRUCTION_FLAG";

    public static final int CALENDAR_YEARS = 2;
    /**
     * Stages are zero-based and consecutive: stage n is stored as n - 1, e.g. PEN_STAGE_THREE is
     * 2.
     */
    public static final int PEN_STAGE_ONE = 0;
    public static final int PEN_STAGE_TWO = 1;
    public static final int PEN_STAGE_THREE = 2;
    public static final int PEN_GAME_RESULT_COMPLETE = 1;
    public static final int PEN_GAME_START_SECONDS = 60;

    public static final String SITE_NAME = "DiabetesCare";
    /**
     * SCREEN_VIEW_TYPE and WT_EVENT_TYPE hold the same string. The WT_GROUP_ values are the
     * section constants themselves, so renaming a section also renames its group.
     */
    public static final String SCREEN_VIEW_TYPE = "Screen View";
    public static final String WT_EVENT_TYPE = "Screen View";
    public static final String LEARN_SECTION = "Learn";
    public static final String AWARENESS_SECTION = "Awareness";
    public static final String WT_GROUP_LEARN = LEARN_SECTION;
    public static final String WT_GROUP_AWARENESS = AWARENESS_SECTION;

    /**
     * Each screen has a path that starts with its section, plus a description. Profile screens
     * nest under /profile, e.g. the taken list at /profile/calendar/taken below the calendar.
     */
    public static final String PROFILE_SCREEN_PATH = "/profile";
    public static final String PROFILE_SCREEN_DESC = "Profile";
    public static final String PROFILE_CONTENT_GROUP = "Profile";
    public static final String WT_CALENDAR_PATH = "/profile/calendar";
    public static final String WT_CALENDAR_DESC = "Calendar";
    /**
     * Holds the same value as PROFILE_CONTENT_GROUP, though it is a separate constant.
     */
    public static final String WT_CONTENT_GROUP = "Profile";
    public static final String WT_TAKEN_PATH = "/profile/calendar/taken";
    public static final String WT_TAKEN_DESC = "Calendar Taken";

    /**
     * In this group the SECTION suffix is not uniform. The first SECTION constant holds a display
     * name, while the about-page SECTION constant holds a path in the same form as the PRIMARY
     * constants.
     */
    public static final String ASK_LILLY_SECTION = "Ask Lilly";
    public static final String ASK_LILLY_PRIMARY = "/learn/asklilly";
    public static final String ASK_LILLY_SECONDARY = "Ask Lilly";
    public static final String ASK_LILLY_CALL_PRIMARY = "/learn/asklilly/call";
    public static final String ASK_LILLY_CALL_SECONDARY = "Ask Lilly Call";
    public static final String ASK_LILLY_PHONE_PRIMARY = "/learn/asklilly/phone";
    public static final String ASK_LILLY_PHONE_SECONDARY = "Ask Lilly Phone";
    public static final String ABOUT_LILLY_SECTION = "/learn/aboutlilly";
    public static final String ABOUT_LILLY_PAGE = "About Lilly";
    public static final String ABOUT_LILLY_TITLE = "About Lilly";
    public static final String INJECTION_MENU_PRIMARY = "/learn/injection";
    public static final String INJECTION_MENU_SECONDARY = "Injection Menu";
    public static final String VIDEO_SCREEN_PATH = "/learn/video";
    public static final String VIDEO_SCREEN_DESC = "Video";
    public static final String VIDEO_CONTENT_GROUP = LEARN_SECTION;

    /**
     * Learn and awareness variants of one topic differ only in the first path segment and in a
     * leading "Awareness " in the description, e.g. /learn/diet with Diet versus /awareness/diet
     * with Awareness Diet.
     */
    public static final String DIET_PRIMARY = "/learn/diet";
    public static final String DIET_SECONDARY = "Diet";
    public static final String DIET_AWARENESS_PRIMARY = "/awareness/diet";
    public static final String DIET_AWARENESS_SECONDARY = "Awareness Diet";
    public static final String EXERCISE_PRIMARY = "/learn/exercise";
    public static final String EXERCISE_SECONDARY = "Exercise";
    public static final String EXERCISE_AWARENESS_PRIMARY = "/awareness/exercise";
    public static final String EXERCISE_AWARENESS_SECONDARY = "Awareness Exercise";
    public static final String DAILY_CARE_PRIMARY = "/learn/dailycare";
    public static final String DAILY_CARE_SECONDARY = "Daily Care";
    public static final String DAILY_CARE_AWARENESS_PRIMARY = "/awareness/dailycare";
    public static final String DAILY_CARE_AWARENESS_SECONDARY = "Awareness Daily Care";
    /**
     * From here the same pairs use WT_PATH_/WT_DESC_ names instead of PRIMARY/SECONDARY. The pen
     * game pair has no awareness counterpart.
     */
    public static final String WT_PATH_SELF_MONITOR = "/learn/selfmonitor";
    public static final String WT_DESC_SELF_MONITOR = "Self Monitor";
    public static final String WT_PATH_AWARENESS_SELF_MONITOR = "/awareness/selfmonitor";
    public static final String WT_DESC_AWARENESS_SELF_MONITOR = "Awareness Self Monitor";
    public static final String WT_PATH_PEN_GAME = "/learn/pengame";
    public static final String WT_DESC_PEN_GAME = "Pen Game";
}
