/*
 * Caches the current user's home profile in a per-user preference store keyed by
 * GlobalContext.getPersonId(), so each person's values are kept apart. Each getter supplies a
 * default when nothing is stored. The string setters skip null input, and all except setHomeName
 * also skip empty strings, so a blank value never overwrites a saved one.
 */
package com.obvilor.service.home;

import android.text.TextUtils;

import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.xnservicepreferenceutils.XNServicePreferenceManager;

public class HomePreference {
	
	
	/**
	 * Only null is skipped here; an empty name is still stored.
	 */
	static void setHomeName(String name) {
		if (name != null) {
			XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setString("HOME_name", name);
		}
	}
	
	static String getHomeName() {
		// Falls back to a fixed literal default when no name has been saved.
		return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).getString("HOME_name", "我的家园");
	}
	
	static void setCharm(int value) {
		XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setInt("HOME_charm", value);
	}
	
	static int getCharm() {
		return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).getInt("HOME_charm", 0);
	}

	static void setNeighborNum(int value) {
		XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setInt("HOME_neighborNum", value);
	}
	
	static int getNeighborNum() {
		return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).getInt("HOME_neighborNum", 0);		
	}

	static void setCanBeInvite(boolean canBeInvite) {
		XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setBoolean("HOME_canBeInvite", canBeInvite);
	}
	
	static boolean getCanBeInvite() {
		// Defaults to true, so a user with nothing stored is treated as invitable.
		return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).getBoolean("HOME_canBeInvite", true);		
	}
	

	static void setVisitState(String visitState) {
		if (!TextUtils.isEmpty(visitState)) {
			XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setString("HOME_visitState", visitState);
		}
	}
	
	static String getVisitState() {
		// Defaults to "all", one of the three visit states listed in HomeDataStruct.
		return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).getString("HOME_visitState", "all");		
	}
	


	/**
	 * Null or empty paths are ignored, so an empty value never clears a saved icon.
	 */
	static void setPhotoIconUrl(String photoPath) {
		if (!TextUtils.isEmpty(photoPath)) {
			XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setString("HOME_photoIconUrl", photoPath);
		}
	}
	
	static String getPhotoIconUrl() {
		// An empty string means no icon has been saved.
		return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).getString("HOME_photoIconUrl", "");
	}
	

	/**
	 * Follows the same empty-input rule as setPhotoIconUrl but stores under its own key.
	 */
	static void setHouseIconUrl(String photoPath) {
		if (!TextUtils.isEmpty(photoPath)) {
			XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).setString("HOME_houseIconUrl", photoPath);
		}
	}
	
	static String getHouseIconUrl() {
		return XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId()).getString("HOME_houseIconUrl", "");
	}
	
}
