/*
 * Every value lives in a SharedPreferences file named after the logged-in person's id, so each
 * user reads and writes only their own file. The together-day count always goes through the global
 * app context, while the match date uses whatever context the caller passes.
 */
package com.obvilor.minius.memorial;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvilor.common.GlobalApp;

/**
 * Per-user values of the memorial views: the together-day count shown in the house, and when the
 * partner was last told that the period came.
 */
public class MemorialViewPreference {
	private static final String TOGETHER_DAYS = "MEMORIAL_TOGETHER_DAYS";
	private static final String CLICK_AT_MATCH_DATE = "MEMORIAL_CLICK_AT_MATCH_DATE";

	/**
	 * Holds one time value; the only writer shown stores System.currentTimeMillis in it.
	 */
	public static class IsClickAtMatchDataStruct {
		public long mDate;
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("memorial_" + GlobalApp.getUserProfile().getPersonId(), Context.MODE_PRIVATE);
	}

	public static int getTogetherDays() {
		// Gives 0 until a count has been stored.
		return getPreferences(GlobalApp.gGlobalApp).getInt(TOGETHER_DAYS, 0);
	}

	public static void setTogetherDays(int togetherDays) {
		// apply writes to disk in the background, and a read straight after already sees the new
		// value.
		getPreferences(GlobalApp.gGlobalApp).edit().putInt(TOGETHER_DAYS, togetherDays).apply();
	}

	/** Null when the partner was never told. */
	public static IsClickAtMatchDataStruct readFromLocal(Context context) {
		SharedPreferences preferences = getPreferences(context);
		// contains is checked first because getLong with a default of 0 cannot tell a missing
		// value from a stored 0.
		if (!preferences.contains(CLICK_AT_MATCH_DATE)) {
			return null;
		}
		IsClickAtMatchDataStruct data = new IsClickAtMatchDataStruct();
		data.mDate = preferences.getLong(CLICK_AT_MATCH_DATE, 0);
		return data;
	}

	public static void writeToLocal(Context context, IsClickAtMatchDataStruct data) {
		getPreferences(context).edit().putLong(CLICK_AT_MATCH_DATE, data.mDate).apply();
	}
}
