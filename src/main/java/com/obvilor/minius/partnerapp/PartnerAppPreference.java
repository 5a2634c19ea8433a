/*
 * Process-wide holder for a private SharedPreferences file that stores the serialized partner-app
 * cache under one key; the first Context passed to getInstance is kept until destroyInstance
 * clears the singleton.
 */
package com.obvilor.minius.partnerapp;

import android.content.Context;
import android.content.SharedPreferences;

public class PartnerAppPreference {
	private static PartnerAppPreference instance = null;
	
	public static PartnerAppPreference getInstance(Context context) {
		if (instance == null) {
			instance = new PartnerAppPreference(context);
		}
		return instance;
	}
	
	public void destroyInstance() {
		instance = null;
	}
	
	private final String key = "partnerApps";
	private Context context;
	private android.content.SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	
	private PartnerAppPreference(Context context) {
		this.context = context;
		preferences = this.context.getSharedPreferences(key, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
	
	public void updateData(String data) {
		editor.putString(key, data);
		// apply writes asynchronously and reports no failure.
		editor.apply();
	}
	
	public String getData() {
		// Null means nothing has been cached yet.
		String data = preferences.getString(key, null);
		return data;
	}
}
