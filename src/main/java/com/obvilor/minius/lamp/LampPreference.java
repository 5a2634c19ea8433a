/*
 * Keeps per-user online and do-not-disturb flags in private SharedPreferences, one file per person
 * id.
 */
package com.obvilor.minius.lamp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class LampPreference {
	private static final String PREFERENCE_NAME_PREFIX = "LAMP_CONFIG_PREFERENCE";
	private static final String KEY_IS_ONLINE = "IS_ONLINE";
	private static final String KEY_IS_DISTURB = "IS_DISTURB";

	/**
	 * Each method maps a null or empty personId to -1, so such users share
	 * LAMP_CONFIG_PREFERENCE_-1, while id 42 uses LAMP_CONFIG_PREFERENCE_42. Unset keys read as
	 * false.
	 */
	public static boolean getIsOnline(Activity act, String personId){
		if(personId == null || personId.equals("")){
			personId = "-1";
		}
		SharedPreferences preference = act.getSharedPreferences(PREFERENCE_NAME_PREFIX + "_" + personId, Context.MODE_PRIVATE);
		return preference.getBoolean(KEY_IS_ONLINE, false);
	}

	public static void setIsOnline(Activity act, String personId, boolean isOnline){
		if(personId == null || personId.equals("")){
			personId = "-1";
		}
		SharedPreferences preference = act.getSharedPreferences(PREFERENCE_NAME_PREFIX + "_" + personId, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean(KEY_IS_ONLINE, isOnline);
		// apply writes to disk asynchronously but updates the in-memory values at once, so a later
		// get in this process sees the new value.
		editor.apply();
	}

	public static boolean getIsDisturb(Activity act, String personId){
		if(personId == null || personId.equals("")){
			personId = "-1";
		}
		SharedPreferences preference = act.getSharedPreferences(PREFERENCE_NAME_PREFIX + "_" + personId, Context.MODE_PRIVATE);
		return preference.getBoolean(KEY_IS_DISTURB, false);
	}

	public static void setIsDisturb(Activity act, String personId, boolean isDisturb){
		if(personId == null || personId.equals("")){
			personId = "-1";
		}
		SharedPreferences preference = act.getSharedPreferences(PREFERENCE_NAME_PREFIX + "_" + personId, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean(KEY_IS_DISTURB, isDisturb);
		editor.apply();
	}
}
