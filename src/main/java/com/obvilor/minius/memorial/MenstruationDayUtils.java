/*
 * Every prediction starts from one number: the day count from the stored date to today, as
 * computed by MemorialDayUtils. The methods treat a negative count as a start that is still ahead.
 * They use the count modulo the interval to find where today falls within the repeating cycle, so
 * interval must not be 0.
 */
package com.obvilor.minius.memorial;

import com.obvilor.service.memorial.MenstruationDay;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Period sums: the stored date is the start of one period; periods repeat every interval days and
 * last duration days.
 */
public class MenstruationDayUtils {
	/** Days before the next start that count as near. */
	private static final int NEAR_DAYS = 3;

	/** True while today lies within the duration of the current period. */
	public static boolean isMenstruationPredictComing(MenstruationDay day, int duration, int interval) {
		int since = daysSinceStart(day);
		// Example: duration 5, interval 28, since 30 gives 30 % 28 = 2, which is below 5, so a
		// period is running. A start still ahead never counts.
		return since >= 0 && since % interval < duration;
	}

	public static boolean isMenstruationNearComing(MenstruationDay day, int interval) {
		// Example: with interval 28 and since 25 there are 3 days left, so it is near. A start 2
		// days ahead also counts as near.
		return calculateDaysLeftUtilNextMenstruationDay(day, interval) <= NEAR_DAYS;
	}

	public static boolean isMenstruationGone(MenstruationDay day, int duration, int interval) {
		return !isMenstruationPredictComing(day, duration, interval);
	}

	public static int calculateDaysLeftUtilNextMenstruationDay(MenstruationDay day, int interval) {
		int since = daysSinceStart(day);
		// Example: interval 28 and since 30 give 28 - 2 = 26; since -4 gives 4. On a start day
		// itself since % interval is 0, so the result is the full interval and never 0.
		return since < 0 ? -since : interval - since % interval;
	}

	/** The start of the current period as {year, month (from 0), day}. */
	public static int[] calculateLastMenstruationDay(MenstruationDay day, int interval) {
		int since = daysSinceStart(day);
		String date = day.getMemorialDate();
		// The parsed month is lowered by one for Calendar, whose months start at 0. The month
		// returned stays 0-based.
		Calendar c = new GregorianCalendar(PiggyDate.parseYear(date), PiggyDate.parseMonth(date) - 1, PiggyDate.parseDay(date));
		// Moves forward by whole cycles only: since 30 with interval 28 adds 28 days. When since
		// is 0 or below, the stored date is returned unchanged.
		if (since > 0) {
			c.add(Calendar.DAY_OF_MONTH, since - since % interval);
		}
		return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) };
	}

	private static int daysSinceStart(MenstruationDay day) {
		return MemorialDayUtils.calcDaysFromMemorialDay(day.getMemorialDate());
	}
}
