/*
 * Stores each alarm as a URL-encoded serialized string in a per-user SharedPreferences file, keyed
 * by the alarm's name. The file name is built from the current user's person id, so each read and
 * write goes to the set belonging to the signed-in user. Writes use apply(), which updates the
 * in-memory values at once and saves to disk in the background.
 */
package com.obvilor.minius.alarm;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvilor.common.GlobalApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyAlarmPreference {
	private static final String ALARM_PREFIX = "alarm";
	
	private static SharedPreferences getPreferences(Context context) {
		// For a person id of 42, the file is "alarm_42"; mode 0 is MODE_PRIVATE.
		return context.getSharedPreferences(ALARM_PREFIX + "_" + GlobalApp.getUserProfile().getPersonId(), 0);
	}
 	
	private static void saveString(Context context, String key, String s) {
		SharedPreferences sp = getPreferences(context);
		SharedPreferences.Editor e = sp.edit();
		e.putString(key, s);
		e.apply();
	}

	private static String loadString(Context context, String key) {
		SharedPreferences sp = getPreferences(context);
		return sp.getString(key, null);
	}

	private static Map<String, ?> getAllPreferences(Context context) {
		SharedPreferences sp = getPreferences(context);
		return sp.getAll();
	}

	public static List<MyAlarmStruct> readAllAlarmsFromPreferences(Context context) {
		Map<String, ?> map = getAllPreferences(context);
		List<MyAlarmStruct> alarms = new ArrayList<MyAlarmStruct>();
		for (String k : map.keySet()) {
			// Assumes every value is a String; an entry that cannot be decoded is removed alone.
			String value = (String) map.get(k);
			MyAlarmStruct alarm = MyAlarmSerializeUtil.deSerializeAlarm(value);
			if (alarm != null) {
				alarms.add(alarm);
			} else {
				removeAlarmFromPreferences(context, k);
			}
		}

		return alarms;
	}
	
	public static void writeAllAlarmsToPreferences(Context context, List<MyAlarmStruct> alarms) {
		for (MyAlarmStruct alarm : alarms) {
			writeAlarmToPreferences(context, alarm);
		}
	}
	
	public static void clearPreferences(Context context) {
		SharedPreferences sp = getPreferences(context);
		SharedPreferences.Editor e = sp.edit();
		e.clear();
		e.apply();
	}
	
	public static void removeAlarmFromPreferences(Context context, String key) {
		SharedPreferences sp = getPreferences(context);
		SharedPreferences.Editor e = sp.edit();
		e.remove(key);
		e.apply();
	}

	public static void writeAlarmToPreferences(Context context, MyAlarmStruct alarm) {
		String s = MyAlarmSerializeUtil.serializeAlarm(alarm);
		// A write under an existing name replaces the earlier record, so names act as unique keys.
		saveString(context, alarm.getName(), s);
	}
	
	public static MyAlarmStruct readAlarmFromPreferences(Context context, String key) {
		String s = loadString(context, key);
		return MyAlarmSerializeUtil.deSerializeAlarm(s);
	}
	
	/**
	 * Does the same as clearPreferences, but does nothing when the context is null.
	 */
	public static void clear(Context context) {
		if (context != null) {
			SharedPreferences sp = getPreferences(context);
			SharedPreferences.Editor e = sp.edit();
			e.clear();
			e.apply();
		}
	}
}
