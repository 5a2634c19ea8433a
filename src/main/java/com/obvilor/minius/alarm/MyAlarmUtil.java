/*
 * Tells whether an alarm's time has passed, steps its trigger forward by its period, and builds
 * the broadcast that fires it, which carries the alarm's name.
 */
package com.obvilor.minius.alarm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obvilor.utils.LunarCalendarUtils;

import java.util.Calendar;

/**
 * Time sums of an alarm and the intent that fires it (MyAlarmReceiver, by the alarm's name).
 */
public class MyAlarmUtil {
	public static boolean isAlarmExpired(MyAlarmStruct alarm) {
		// Strictly after: an alarm that expires exactly now is not yet expired.
		return System.currentTimeMillis() > alarm.getExpireAtMillis();
	}

	public static boolean isAlarmTriggerTimeExpired(MyAlarmStruct alarm) {
		return System.currentTimeMillis() > alarm.getTriggerAtMillis();
	}

	/** The first time after now in the alarm's period, counted on from its trigger. */
	public static long getNextAlarmTriggerAtMillis(MyAlarmStruct alarm) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(alarm.getTriggerAtMillis());
		long now = System.currentTimeMillis();
		int months = 0;
		// The do-while advances at least one period even when the trigger is still ahead, so every
		// repeating alarm gets a result later than both its stored trigger and now.
		do {
			switch (alarm.getPeriodType()) {
			case EVERY_MONTH:
				// Each monthly step is counted again from the original trigger. A trigger on 31
				// January gives 28 or 29 February, then 31 March, and does not drift to 28 March
				// as stepping on from February would.
				c.setTimeInMillis(alarm.getTriggerAtMillis());
				c.add(Calendar.MONTH, ++months);
				break;
			case EVERY_HUNDRED:
				// Hundred-day steps build on the previous step, since a fixed day count does not
				// drift.
				c.add(Calendar.DAY_OF_YEAR, 100);
				break;
			case EVERY_YEAR:
				if (alarm.isLunarTime()) {
					nextLunarYear(c, alarm.getTimeMarkMinus());
				} else {
					c.add(Calendar.YEAR, 1);
				}
				break;
			default:
				// ONE_SHOT returns the stored trigger unchanged, even when it has already passed.
				return alarm.getTriggerAtMillis();
			}
		} while (c.getTimeInMillis() <= now);
		return c.getTimeInMillis();
	}

	// Moves c to the same lunar month and day in the next lunar year.
	private static void nextLunarYear(Calendar c, long timeMarkMinus) {
		Calendar day = Calendar.getInstance();
		// Shifted by timeMarkMinus to the day the alarm reminds of, so the lunar date read is that
		// day's.
		day.setTimeInMillis(c.getTimeInMillis() + timeMarkMinus);
		int[] lunar = LunarCalendarUtils.solar2Lunar(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
		// Starting 330 days on and trying 60 days covers days 330 to 389, which holds the same
		// date in the next lunar year whether that year is a short or a leap one.
		day.add(Calendar.DAY_OF_YEAR, 330);
		for (int i = 0; i < 60; i++) {
			int[] l = LunarCalendarUtils.solar2Lunar(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
			if (l[1] == lunar[1] && l[2] == lunar[2] && l[3] == 0) {
				// Subtracting timeMarkMinus again keeps the trigger the same distance ahead of the
				// day.
				c.setTimeInMillis(day.getTimeInMillis() - timeMarkMinus);
				return;
			}
			day.add(Calendar.DAY_OF_YEAR, 1);
		}
		// With no match in the window, it falls back to one solar year.
		c.add(Calendar.YEAR, 1);
	}

	public static Intent getAlarmIntent(Context context, MyAlarmStruct alarm) {
		Intent intent = new Intent(context, MyAlarmReceiver.class);
		intent.putExtra("alarmName", alarm.getName());
		return intent;
	}

	public static PendingIntent getAlarmOperation(Context context, MyAlarmStruct alarm) {
		// Extras do not count when Android matches PendingIntents, so the request code alone keeps
		// alarms apart. FLAG_UPDATE_CURRENT replaces the extras of one that already exists, and
		// FLAG_IMMUTABLE keeps its holders from changing it.
		return PendingIntent.getBroadcast(context, alarm.getRequestCode(), getAlarmIntent(context, alarm), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
