/*
 * Maps a birth year or an age to a fixed bracket label returned as text.
 */
package com.zensalio.diabetes.utils;

public class RangeUtils {

    /**
     * Returns the label of the first bracket, checked in ascending order, that contains birthYear;
     * for example, 1985 gives "1900-2000". Years below 1000 or above 2200 match no bracket and
     * give null.
     */
    public static String getYearRange(int birthYear)
    {
        String ret = null;

        if (1000 <= birthYear && birthYear <= 1100)
            ret = "1000-1100";
        else if (1101 <= birthYear && birthYear <= 1300)
            ret = "1200-1300";
        else if (1301 <= birthYear && birthYear <= 1400)
            ret = "1300-1400";
        else if (1401 <= birthYear && birthYear <= 1500)
            ret = "1400-1500";
        else if (1501 <= birthYear && birthYear <= 1700)
            ret = "1600-1700";
        else if (1701 <= birthYear && birthYear <= 1900)
            ret = "1800-1900";
        else if (1901 <= birthYear && birthYear <= 2000)
            ret = "1900-2000";
        else if (2001 <= birthYear && birthYear <= 2100)
            ret = "2000-2100";
        else if (2101 <= birthYear && birthYear <= 2200)
            ret = "2100-2200";

        return ret;
    }

    /**
     * Same scheme for ages: 35 gives "31-40", 30 gives "14-30", and anything under 14 or over 200
     * gives null.
     */
    public static String getAgeRange(int age)
    {
        String ret = null;

        if (14 <= age && age <= 30)
            ret = "14-30";
        else if (31 <= age && age <= 40)
            ret = "31-40";
        else if (41 <= age && age <= 50)
            ret = "41-50";
        else if (51 <= age && age <= 60)
            ret = "51-60";
        else if (61 <= age && age <= 200)
            ret = "61-200";

        return ret;
    }
}
