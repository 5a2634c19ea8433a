/*
 * Static helpers for post lists and timestamps. sortHotPosts orders a list in place with
 * PostHotnessComparator. getPostTimeFromPiggyDate turns a server date string into a relative
 * label, using getPostDateInMillisFromPiggyDate for the elapsed milliseconds.
 */
package com.obvilor.minius.community.forum;

import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class ForumPostUtil {

    public static List<BBSDataStruct.PostDataStruct> sortHotPosts(List<BBSDataStruct.PostDataStruct> list) {
        // Sorts the given list itself; the returned list is the same object.
        Collections.sort(list, new PostHotnessComparator());
        return list;
    }

    public static String getPostTimeFromPiggyDate(String serverDate) {
        String str = "刚刚";
        // Elapsed whole minutes. A future date gives a negative value, which still yields "just
        // now".
        int time = (int) (getPostDateInMillisFromPiggyDate(serverDate) / 60000L);

        if (time < 1)
            return str;
        else
        if (time < 60)
            str = time + "分钟前";
        else {
            // Example: 90 minutes becomes 1, shown as "1 hour ago". 1500 minutes becomes 25 hours
            // and falls through to a date.
            time /= 60;
            if (time < 24)
                str = time + "小时前";
            else
            if (time >= 24) {
                // At 24 hours or more it shows month-day within the current year, and
                // year-month-day otherwise.
                PiggyDate.PiggyDateStruct date = PiggyDate.parseServerDate(serverDate);
                Calendar calendar = Calendar.getInstance();
                if (Integer.toString(calendar.get(Calendar.YEAR)).equals(date.mYear))
                    str = date.mMonth + "-" + date.mDay;
                else
                    str = date.mYear + "-" + date.mMonth + "-" + date.mDay;
            }
        }

        return str;
    }

    public static long getPostDateInMillisFromPiggyDate(String serverDate) {
        long timeInMillis = 0;

        PiggyDate.PiggyDateStruct date = PiggyDate.parseServerDate(serverDate);

        Calendar currCal = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        int year = Integer.parseInt(date.mYear);
        // Calendar months are zero-based, so the parsed month is shifted down by one.
        int month = Integer.parseInt(date.mMonth) - 1;
        int day = Integer.parseInt(date.mDay);
        int hour = Integer.parseInt(date.mHour);
        int min = Integer.parseInt(date.mMin);
        int sec = Integer.parseInt(date.mSecond);
        int ms = Integer.parseInt(date.mMilliSec);

        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, sec);
        cal.set(Calendar.MILLISECOND, ms);

        // Current time minus the post time, both read in the device's default time zone. Any
        // non-numeric field would already have thrown NumberFormatException above.
        timeInMillis = currCal.getTimeInMillis() - cal.getTimeInMillis();

        return timeInMillis;
    }


}
