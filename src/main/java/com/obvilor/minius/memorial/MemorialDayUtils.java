/*
 * Day counts work on whole day numbers. dayNumber turns a calendar date into a count of days since
 * the epoch in UTC, so differences come out exact with no time-of-day or daylight shift. today()
 * is the device's local date on the same scale. A lunar day is found through solar2Lunar and
 * lunarToSolar as its solar date in a given lunar year. The other helpers convert between date
 * strings, picker fields, display text and alarm settings.
 */
package com.obvilor.minius.memorial;

import com.obvilor.minius.alarm.MyAlarmStruct;
import com.obvilor.service.memorial.MemorialDay;
import com.obvilor.utils.LunarCalendarUtils;
import com.obvilor.utils.dateUtils.PiggyDate;

import android.icu.util.ChineseCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Date sums of the memorial days. A memorial date is kept as a solar date string (server time, see
 * PiggyDate); a lunar day is shown and repeated by its lunar month and day.
 */
public class MemorialDayUtils {

	/** Days from the given local date to today: positive for a past date, 0 for today. */
	public static int calcDaysFrom(int year, int month, int day) {
		// A date 3 days ago gives 3, and a future date gives a negative count.
		return (int) (today() - dayNumber(year, month, day));
	}

	public static int calcDaysFromMemorialDay(String memorialDate) {
		return calcDaysFrom(PiggyDate.parseYear(memorialDate), PiggyDate.parseMonth(memorialDate), PiggyDate.parseDay(memorialDate));
	}

	/** Days until the next day the notify type repeats the date on; 0 means today. */
	public static int calcDaysUntilNextMemorialDay(int year, int month, int day, MemorialDay.CalendarType calendarType, MemorialDay.NotifyType notifyType) {
		long today = today();
		long date = dayNumber(year, month, day);
		switch (notifyType) {
		case EVERY_HUNDRED:
			long since = today - date;
			// EVERY_HUNDRED: a date today or still ahead counts down to itself.
			if (since <= 0) {
				return (int) -since;
			}
			// After the date, the next multiple of 100 days since it: 250 days since gives 100 -
			// 50 = 50, and 300 days since gives 0.
			return since % 100 == 0 ? 0 : (int) (100 - since % 100);
		case EVERY_MONTH:
			Calendar c = Calendar.getInstance();
			for (int i = 0; ; i++) {
				// EVERY_MONTH walks months from the current one. GregorianCalendar rolls a month
				// past 11 into the next year, so i can keep growing.
				Calendar m = new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + i, 1);
				// A day past the month's end uses its last day, so the 31st becomes the 30th in a
				// 30-day month.
				long next = dayNumber(m.get(Calendar.YEAR), m.get(Calendar.MONTH) + 1, Math.min(day, m.getActualMaximum(Calendar.DAY_OF_MONTH)));
				// The first such day that is neither before today nor before the date itself is
				// the next one.
				if (next >= today && next >= date) {
					return (int) (next - today);
				}
			}
		case EVERY_YEAR:
			int thisYear = Calendar.getInstance().get(Calendar.YEAR);
			if (calendarType == MemorialDay.CalendarType.LUNAR) {
				int[] lunar = LunarCalendarUtils.solar2Lunar(year, month, day);
				// The walk starts one lunar year back because a late month of the previous lunar
				// year can fall early in this solar year.
				for (int y = thisYear - 1; ; y++) {
					long next = lunarDayNumber(y, lunar[1], lunar[2]);
					if (next >= today) {
						return (int) (next - today);
					}
				}
			}
			// A solar yearly date is this year's day if not yet passed, otherwise next year's. The
			// calendar is lenient, so 29 February in a non-leap year comes out as 1 March.
			long next = dayNumber(thisYear, month, day);
			return (int) ((next >= today ? next : dayNumber(thisYear + 1, month, day)) - today);
		default:
			// Any other notify type is a plain count to the date, negative once the date has
			// passed.
			return (int) (date - today);
		}
	}

	/** The age at the next birthday, a birthday today counting as passed. */
	public static int calcAgeFromBirthday(int year, int month, int day, boolean isLunar) {
		Calendar now = Calendar.getInstance();
		long today = today();
		if (isLunar) {
			int[] lunar = LunarCalendarUtils.solar2Lunar(year, month, day);
			// The current lunar year is the lunar year of today's solar date, so early in the
			// solar year it can still be the previous lunar year.
			int thisYear = LunarCalendarUtils.solar2Lunar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))[0];
			int age = thisYear - lunar[0];
			return lunarDayNumber(thisYear, lunar[1], lunar[2]) <= today ? age + 1 : age;
		}
		int age = now.get(Calendar.YEAR) - year;
		// A person born 30 years before the current year gives 30 before the birthday and 31 from
		// the birthday on.
		return dayNumber(now.get(Calendar.YEAR), month, day) <= today ? age + 1 : age;
	}

	public static String createUiDate(int year, int month, int day) {
		// No zero padding: month 3 prints as 3.
		return year + "年" + month + "月" + day + "日";
	}

	/** {year, month, day} as the picker gives them, lunar ones marked so. */
	public static String getDisplayDate(String[] dateArr, boolean isLunar) {
		String date = createUiDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
		return isLunar ? "农历" + date : date;
	}

	public static String piggyDateToUiDate(String piggyDate, MemorialDay.CalendarType calendarType) {
		return getDisplayDate(parsePiggyDate(piggyDate, calendarType), calendarType == MemorialDay.CalendarType.LUNAR);
	}

	public static String[] getDateArrFromPiggyDate(String piggyDate) {
		return new String[] { "" + PiggyDate.parseYear(piggyDate), "" + PiggyDate.parseMonth(piggyDate), "" + PiggyDate.parseDay(piggyDate) };
	}

	/** {year, month, day} of the date, in the lunar calendar for a lunar day. */
	public static String[] parsePiggyDate(String piggyDate, MemorialDay.CalendarType calendarType) {
		String[] solar = getDateArrFromPiggyDate(piggyDate);
		if (calendarType != MemorialDay.CalendarType.LUNAR) {
			return solar;
		}
		// For a lunar day, this is the lunar year, month and day of the stored solar date.
		return formatToDateStrArr(LunarCalendarUtils.solar2Lunar(Integer.parseInt(solar[0]), Integer.parseInt(solar[1]), Integer.parseInt(solar[2])));
	}

	public static String[] formatToDateStrArr(int[] date) {
		return new String[] { "" + date[0], "" + date[1], "" + date[2] };
	}

	/** The date string (local midnight of the picked day, in server time) of picker fields. */
	public static String toSolarPiggyDate(String[] dateArr, MemorialDay.CalendarType calendarType) {
		int year = Integer.parseInt(dateArr[0]);
		int month = Integer.parseInt(dateArr[1]);
		int day = Integer.parseInt(dateArr[2]);
		// The picker's month is 1-based while Calendar's is 0-based, hence month - 1.
		Calendar c = new GregorianCalendar(year, month - 1, day);
		if (calendarType == MemorialDay.CalendarType.LUNAR) {
			// Lunar fields are read as a lunar date and replaced by that day's solar local
			// midnight.
			c.setTimeInMillis(lunarToSolar(year, month, day).getTimeInMillis());
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// The 17-digit string is printed in GMT+8, so local midnight on a device at UTC prints as
		// 08:00 of the same day.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return sdf.format(c.getTime());
	}

	public static MyAlarmStruct.PeriodType getAlarmPeriodType(MemorialDay.NotifyType notifyType) {
		switch (notifyType) {
		case EVERY_MONTH:
			return MyAlarmStruct.PeriodType.EVERY_MONTH;
		case EVERY_HUNDRED:
			return MyAlarmStruct.PeriodType.EVERY_HUNDRED;
		case EVERY_YEAR:
			return MyAlarmStruct.PeriodType.EVERY_YEAR;
		default:
			return MyAlarmStruct.PeriodType.ONE_SHOT;
		}
	}

	/** Local midnight of the memorial date; the alarm manager counts the repeats on from it. */
	public static long getAlarmTriggerAtMillis(String memorialDate, MemorialDay.NotifyType notifyType) {
		// Months are 0-based in GregorianCalendar, hence the - 1. The result is the device's local
		// midnight of the date.
		return new GregorianCalendar(PiggyDate.parseYear(memorialDate), PiggyDate.parseMonth(memorialDate) - 1, PiggyDate.parseDay(memorialDate)).getTimeInMillis();
	}

	private static long today() {
		Calendar c = Calendar.getInstance();
		return dayNumber(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	private static long dayNumber(int year, int month, int day) {
		// UTC with all fields cleared, so the millis are an exact multiple of a day: the epoch day
		// gives 0 and the next day gives 1.
		GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(year, month - 1, day);
		return c.getTimeInMillis() / 86400000L;
	}

	private static long lunarDayNumber(int lunarYear, int lunarMonth, int lunarDay) {
		// The lunar day is capped at the month's length, so the 30th becomes the 29th in a 29-day
		// month.
		Calendar c = lunarToSolar(lunarYear, lunarMonth, Math.min(lunarDay, LunarCalendarUtils.daysInMonth(lunarYear, lunarMonth, false)));
		return dayNumber(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	private static Calendar lunarToSolar(int lunarYear, int lunarMonth, int lunarDay) {
		ChineseCalendar cc = new ChineseCalendar();
		cc.clear();
		cc.set(ChineseCalendar.EXTENDED_YEAR, lunarYear + 2637);
		cc.set(ChineseCalendar.MONTH, lunarMonth - 1);
		// Always the non-leap month of that number.
		cc.set(ChineseCalendar.IS_LEAP_MONTH, 0);
		cc.set(ChineseCalendar.DAY_OF_MONTH, lunarDay);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(cc.getTimeInMillis());
		// Rebuilt from the local date of that instant as a local-midnight GregorianCalendar, with
		// its time of day dropped.
		return new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}
}
