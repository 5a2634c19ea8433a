/*
 * Keeps per-user daily task state in SharedPreferences, with one private file per user named from
 * the prefix and the user id. It stores finished flags by sequence id, the last day the task list
 * was built and the levels fixed for that day, two daily event counters that reset when the day
 * changes, and the day the support task was marked. Every "today" check is a string equality
 * against PiggyDate.getDateInDay. Writes use apply, so the in-memory value changes at once and the
 * disk write follows in the background.
 */
package com.obvilor.minius.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvilor.utils.dateUtils.PiggyDate;

public class TaskPreference {
	/**
	 * Each user's file name is this prefix, an underscore and the user id, so different ids never
	 * share keys.
	 */
	private final static String PREFERENCE_NAME_PREFIX = "MORE_TASK_PREFERENCE";
	
	private static final String RANDOM_FLAG_KEY = "random_flag";
	/**
	 * Returns false when the sequence id was never marked. A null or empty user id reads the "-1"
	 * file, but the other methods here keep an empty id as it is, so for them it selects a
	 * different file.
	 */
	public static boolean getIsFinishedBySeqId(Context context, String userId, String seqId) {
	   	if(userId == null || userId.equals("")) {
    		userId = "-1";
    	}
    	SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_PREFIX + "_" + userId, Context.MODE_PRIVATE);
    	return preference.getBoolean(RANDOM_FLAG_KEY + "_" + seqId, false);
	}
	/**
	 * Only ever writes true, and nothing in this class clears the flag, so a stored sequence id
	 * stays finished.
	 */
	public static void setFinishedBySeqId(Context context, String userId, String seqId) {
    	if(userId == null || userId.equals("")) {
    		userId = "-1";
    	}
    	SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_PREFIX+ "_" + userId, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = preference.edit();
    	editor.putBoolean(RANDOM_FLAG_KEY + "_" + seqId, true);
    	
    	editor.apply();
	}
	
	private static final String LAST_DAY_KEY = "last_day";
	/**
	 * True only when setLastDay has stored the same day string that PiggyDate returns now. A
	 * missing value reads as "0", and a null context or user id gives false.
	 */
	public static boolean todayIsLastDay(Context context, String userId) {
		boolean isLastDay = false;
		if(context != null && userId != null) {
			SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_PREFIX + "_" + userId, Context.MODE_PRIVATE);
			String lastDay = preference.getString(LAST_DAY_KEY, "0");
			String today = PiggyDate.getDateInDay();
			
			if(today.equals(lastDay)) {
				isLastDay = true;
			}
		}
		return isLastDay;
	}
	/**
	 * Stores the current day; TaskUtils calls this after building the list, so later loads on the
	 * same day reuse the cached selection.
	 */
	public static void setLastDay(Context context, String userId) {
		if(context != null && userId != null) {
			SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_PREFIX + "_" + userId, Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = preference.edit();
	    	String lastDay = PiggyDate.getDateInDay();
	    	editor.putString(LAST_DAY_KEY, lastDay);
	    	
	    	editor.apply();
		}
	}
	
	private static final String TODAY_LEV_FLAG_KEY = "today_lev_flag";
	/**
	 * Returns 1 when nothing is stored or when the context or user id is null.
	 */
	public static int getTodayPersonLev(Context context, String userId) {
		int personLev = 1;
		if(context != null && userId != null) {
			SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_PREFIX+ "_" + userId, Context.MODE_PRIVATE);
			int lev = preference.getInt(TODAY_LEV_FLAG_KEY, 1);
	    	personLev = lev;
		}
    	return personLev;
	}
	/**
	 * Overwrites the level without a day of its own; it is read back as the day's level only while
	 * todayIsLastDay holds.
	 */
	public static void setTodayPersonLev(Context context, String userId, int todayLev) {
		if(context != null && userId != null) {
			SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_PREFIX + "_" + userId, Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = preference.edit();
	    	editor.putInt(TODAY_LEV_FLAG_KEY, todayLev);
	    	
	    	editor.apply();
		}
	}
	
	private static final String TODAY_PET_LEV_FLAG_KEY = "today_pet_lev_flag";
	/**
	 * Same default of 1 and the same null handling as the person level.
	 */
	public static int getTodayPetLev(Context context, String userId) {
		int petLev = 1;
		if(context != null && userId != null) {
			SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_PREFIX+ "_" + userId, Context.MODE_PRIVATE);
	    	petLev = preference.getInt(TODAY_PET_LEV_FLAG_KEY, 1);
		}
		return petLev;
	}
	public static void setTodayPetLev(Context context, String userId, int todayLev) {
		if(context != null && userId != null) {
			SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_PREFIX + "_" + userId, Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = preference.edit();
	    	editor.putInt(TODAY_PET_LEV_FLAG_KEY, todayLev);
	    	
	    	editor.apply();
		}
	}

	private static final String KISS_LAST_DAY_KEY = "kiss_last_day";
	private static final String KISS_TIMES_KEY = "kiss_times";
	/**
	 * Keeps a count per day: if the stored day differs from today, it stores today and restarts at
	 * 1, otherwise it adds one to the stored count. Example: two calls today give 2, and the first
	 * call tomorrow gives 1, not 3.
	 */
	public static void addKissEvent(Context context, String userId) {
		if(context != null && userId != null) {
			SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_PREFIX+ "_" + userId, Context.MODE_PRIVATE);
	    	String today = PiggyDate.getDateInDay();
	    	String lastDay  = preference.getString(KISS_LAST_DAY_KEY, "0");
	    	
	    	SharedPreferences.Editor editor = preference.edit();
	    	if(!TextUtils.equals(today, lastDay)) {
	    		editor.putString(KISS_LAST_DAY_KEY, today);
	    		editor.putInt(KISS_TIMES_KEY, 1);
	    	}else {
	    		int kissTimes = preference.getInt(KISS_TIMES_KEY, 0);
	    		kissTimes++;
	    		editor.putInt(KISS_TIMES_KEY, kissTimes);
	    	}
	    	editor.apply();
		}
	}
	
	/**
	 * A count from an earlier day is never returned: if the stored day is not today the result is
	 * 0, so 2 recorded yesterday reads as 0 today. A null context or user id also gives 0.
	 */
	public static int getKissTimes(Context context, String userId) {
		int kissTimes = 0;
		if(context != null && userId != null) {
			SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_PREFIX+ "_" + userId, Context.MODE_PRIVATE);
	    	
			String today = PiggyDate.getDateInDay();
	    	String lastDay  = preference.getString(KISS_LAST_DAY_KEY, "0");
	    	
	    	if(true == TextUtils.equals(today, lastDay)) {
	    		kissTimes = preference.getInt(KISS_TIMES_KEY, 0);
	    	}
		}
		return kissTimes;
	}
	
	private static final String BAD_LAST_DAY_KEY = "bad_last_day";
	private static final String BAD_TIMES_KEY = "bad_times";
	/**
	 * Counts the same way as addKissEvent but with its own day and count keys, so the two counters
	 * reset independently.
	 */
	public static void addBadEvent(Context context, String userId) {
		if(context != null && userId != null) {
			SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_PREFIX+ "_" + userId, Context.MODE_PRIVATE);
	    	String today = PiggyDate.getDateInDay();
	    	String lastDay  = preference.getString(BAD_LAST_DAY_KEY, "0");
	    	
	    	SharedPreferences.Editor editor = preference.edit();
	    	if(!TextUtils.equals(today, lastDay)) {
	    		editor.putString(BAD_LAST_DAY_KEY, today);
	    		editor.putInt(BAD_TIMES_KEY, 1);
	    	}else {
	    		int badTimes = preference.getInt(BAD_TIMES_KEY, 0);
	    		badTimes++;
	    		editor.putInt(BAD_TIMES_KEY, badTimes);
	    	}
	    	editor.apply();
		}
	}
	
	/**
	 * Returns 0 unless the stored day for these events is today.
	 */
	public static int getBadTimes(Context context, String userId) {
		int badTimes = 0;
		if(context != null && userId != null) {
			SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_PREFIX+ "_" + userId, Context.MODE_PRIVATE);
	    	
			String today = PiggyDate.getDateInDay();
	    	String lastDay  = preference.getString(BAD_LAST_DAY_KEY, "0");
	    	
	    	if(true == TextUtils.equals(today, lastDay)) {
	    		badTimes = preference.getInt(BAD_TIMES_KEY, 0);
	    	}
		}
		return badTimes;
	}


	/* 保存“支持我们”任务的完成日期 */
	private static final String SUPPORT_US_LAST_APP_VERSION_KEY = "support_us_last_app_version";

	/**
	 * Returns the stored day string, or "0" when setShowSupportUs has never run for this user.
	 * TaskUtils keeps the support task only when this is "0" or today's date.
	 */
	public static String getSupportUsFinishDate(Context context, String userId) {
		SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_PREFIX+ "_" + userId, Context.MODE_PRIVATE);
		return preference.getString(SUPPORT_US_LAST_APP_VERSION_KEY, "0");
	}

	/**
	 * Stores today's date, so on any later day TaskUtils drops the support task from the parsed
	 * list.
	 */
	public static void setShowSupportUs(Context context, String userId) {
		SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_PREFIX+ "_" + userId, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();

		editor.putString(SUPPORT_US_LAST_APP_VERSION_KEY, PiggyDate.getDateInDay());
		editor.apply();
	}
}
