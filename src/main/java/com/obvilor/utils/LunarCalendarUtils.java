/*
 * Converts solar dates to lunar ones and answers month questions for a lunar year. The month
 * questions go through firstDay, which sets the extended year to the plain year plus
 * EXTENDED_YEAR_OFFSET. Both calendars count months from 0, so each method adds or removes 1 at
 * that border.
 */
package com.obvilor.utils;

import android.icu.util.Calendar;
import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * Chinese lunar calendar sums, on the platform's ChineseCalendar. Lunar years are numbered like
 * the solar year in which they begin, months from 1.
 */
public class LunarCalendarUtils {
    /** ChineseCalendar's extended year of the lunar year that begins in solar year 0. */
    private static final int EXTENDED_YEAR_OFFSET = 2637;
    private static final String CHINESE_DIGITS = "零一二三四五六七八九";

    /** The lunar date of a solar date: {year, month, day, 1 if a leap month else 0}. */
    public static int[] solar2Lunar(int year, int month, int day) {
        // GregorianCalendar takes months from 0, so month 3 here is March.
        ChineseCalendar cc = new ChineseCalendar(new GregorianCalendar(year, month - 1, day).getTime());
        return new int[]{cc.get(Calendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET, cc.get(Calendar.MONTH) + 1,
                cc.get(Calendar.DAY_OF_MONTH), cc.get(ChineseCalendar.IS_LEAP_MONTH)};
    }

    /** The year in Chinese digits, 2016 gives 二零一六. */
    public static String getLunarYearStringAlaboChinese(int year) {
        StringBuilder sb = new StringBuilder();
        for (char c : String.valueOf(year).toCharArray()) {
            // Each char must be a decimal digit; a negative year's minus sign gives an index out
            // of range.
            sb.append(CHINESE_DIGITS.charAt(c - '0'));
        }
        return sb.toString();
    }

    /** The leap month of the lunar year, or 0 when it has none. */
    public static int leapMonth(int year) {
        ChineseCalendar cc = firstDay(year, 1, false);
        // Steps one month at a time until the extended year changes. A leap month repeats the
        // number of the month before it, so a repeated sixth month reads MONTH 5 and gives 6.
        while (cc.get(Calendar.EXTENDED_YEAR) == year + EXTENDED_YEAR_OFFSET) {
            if (cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
                return cc.get(Calendar.MONTH) + 1;
            }
            cc.add(Calendar.MONTH, 1);
        }
        return 0;
    }

    /** The number of days (29 or 30) of the lunar month. */
    public static int daysInMonth(int year, int month, boolean isLeapMonth) {
        return firstDay(year, month, isLeapMonth).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static ChineseCalendar firstDay(int year, int month, boolean isLeapMonth) {
        ChineseCalendar cc = new ChineseCalendar();
        // clear drops the current time the constructor set, so no field of today leaks into the
        // date built here.
        cc.clear();
        cc.set(Calendar.EXTENDED_YEAR, year + EXTENDED_YEAR_OFFSET);
        cc.set(Calendar.MONTH, month - 1);
        cc.set(ChineseCalendar.IS_LEAP_MONTH, isLeapMonth ? 1 : 0);
        cc.set(Calendar.DAY_OF_MONTH, 1);
        return cc;
    }
}
