/*
 * Reads and writes the last self and partner map positions and the partner date in a per-user
 * preference store keyed by the current person id. Coordinates are stored as strings and parsed
 * with Double.valueOf on read, so a missing key yields the fixed default and a stored non-numeric
 * value throws NumberFormatException. Each call fetches the store again, so the person id in
 * effect at call time decides whose values are used.
 */
package com.obvilor.minius.map;

import com.obvilor.common.GlobalApp;
import com.obvilor.utils.xnviewpreferenceutils.XNViewPreferenceManager;

public class MapPreference {
	static double getSelfLatitude() {
		XNViewPreferenceManager preference = XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId());
		String latitude = preference.getString("MAP_SELF_LAST_LAT", "23.06");
		return Double.valueOf(latitude);
	}
	
	/**
	 * Writes String.valueOf of the double, which Double.valueOf in the getter parses back to the
	 * same value.
	 */
	static void setSelfLatitude(double latitude) {
		XNViewPreferenceManager preference = XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId());
		preference.setString("MAP_SELF_LAST_LAT",String.valueOf(latitude));
	}
	
	static double getSelfLongitude() {
		XNViewPreferenceManager preference = XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId());
		String longitude = preference.getString("MAP_SELF_LAST_LNG", "113.39");
		return Double.valueOf(longitude);
	}
	
	static void setSelfLongitude(double longitude) {
		XNViewPreferenceManager preference = XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId());
		preference.setString("MAP_SELF_LAST_LNG", String.valueOf(longitude));
	}

	static double getMatchLatitude() {
		XNViewPreferenceManager preference = XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId());
		String latitude = preference.getString("MAP_MATCH_LAST_LAT", "23.06");
		return Double.valueOf(latitude);
	}
	
	static void setMatchLatitude(double latitude) {
		XNViewPreferenceManager preference = XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId());
		preference.setString("MAP_MATCH_LAST_LAT", String.valueOf(latitude));
	}
	
	/**
	 * Reads the longitude key even though the local variable is named latitude.
	 */
	static double getMatchLongitude() {
		XNViewPreferenceManager preference = XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId());
		String latitude = preference.getString("MAP_MATCH_LAST_LNG", "113.39");
		return Double.valueOf(latitude);
	}
	
	static void setMatchLongitude(double longitude) {
		XNViewPreferenceManager preference = XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId());
		preference.setString("MAP_MATCH_LAST_LNG", String.valueOf(longitude));
	}

	/**
	 * MapActivity draws the cached partner position only when this returns a non-empty date.
	 */
	static String getMatchDate() {
		XNViewPreferenceManager preference = XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId());
		return preference.getString("MAP_MATCH_LAST_DATE", "");
	}
	
	static void setMatchDate(String date) {
		XNViewPreferenceManager preference = XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId());
		preference.setString("MAP_MATCH_LAST_DATE", date);
	}
}
