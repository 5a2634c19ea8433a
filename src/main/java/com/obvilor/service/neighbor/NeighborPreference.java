/*
 * Persists neighbor-service state as key/value pairs in a per-user preference store, fetching that
 * store from XNServicePreferenceManager on every call using the current GlobalContext context and
 * person id. Which store a call reads or writes therefore depends on the person id at that moment.
 * Values come in getter/setter pairs over fixed keys prefixed "NEIGHBOR_". JSON values are saved
 * as their text and parsed back on read. If parsing fails, the error is printed,
 * LogConfig.Assert(false) is called, and an empty array or object is returned. Absent keys yield
 * 0, the string "0", an empty JSON array or an empty JSON object, depending on the entry.
 */
package com.obvilor.service.neighbor;

import com.obvilor.config.LogConfig;
import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.xnservicepreferenceutils.XNServicePreferenceManager;
import com.obvilor.utils.xnservicepreferenceutils.XNServiceUserPreference;

import org.json.JSONArray;
import org.json.JSONObject;

public class NeighborPreference {

	/**
	 * Returns 0 until setNeighborListLastModifyTime has stored a value; only code in this package
	 * can read it, while the setter is public.
	 */
	static int getNeighborListLastModifyTime() {
		XNServiceUserPreference pref = XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId());
		return pref.getInt("NEIGHBOR_listLastModifyTime",   0);
	}
	
	public static void setNeighborListLastModifyTime(int time) {
		XNServiceUserPreference pref = XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId());
		pref.setInt("NEIGHBOR_listLastModifyTime", time);
	}
	
	/**
	 * Kept as text, unlike the int list time; an absent key gives the string "0".
	 */
	static String getHomeMomentLastModifyTime() {
		XNServiceUserPreference pref = XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId());
		return pref.getString("NEIGHBOR_homeMomentLastModifyTime",   "0");
	}
	
	static void setHomeMomentLastModifyTime(String time) {
		XNServiceUserPreference pref = XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId());
		pref.setString("NEIGHBOR_homeMomentLastModifyTime", time);
	}
	
	static String getSupportedLastDate() {
		XNServiceUserPreference pref = XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId());
		return pref.getString("NEIGHBOR_supportedLastDate",   "0");
	}
	
	static void setSupportedLastDate(String str) {
		XNServiceUserPreference pref = XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId());
		pref.setString("NEIGHBOR_supportedLastDate", str);
	}
	
	/**
	 * Stores the array's JSON text; a null listInfo fails with a NullPointerException at toString.
	 */
	static void setSupportedCidListInfo(JSONArray listInfo) {
		
		XNServiceUserPreference pref = XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId());
		pref.setString("NEIGHBOR_supportedCidListInfo", listInfo.toString());
		
	}
	
	static JSONArray getSupportedCidListInfo() {
		JSONArray listInfo;
		
		XNServiceUserPreference pref = XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId());
		// The default is empty-array text, so a missing key parses to an empty array; only stored
		// text that is not a valid JSON array reaches the catch.
		String str = pref.getString("NEIGHBOR_supportedCidListInfo", (new JSONArray()).toString());
		
		try {
			listInfo = new JSONArray(str);
		} catch (Exception e) {
			// Bad stored text is printed and asserted on, then replaced by an empty array instead
			// of being passed on.
			e.printStackTrace();
			LogConfig.Assert(false);
			
			listInfo = new JSONArray();
		}
		return listInfo;
	}
	
	/**
	 * Uses the same text encoding as the supported cid list, under its own key.
	 */
	static void setReceivedInviteCidList(JSONArray receivedInviteCidList) {
		
		XNServiceUserPreference pref =  XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId());
		pref.setString("NEIGHBOR_receivedInviteCidList", receivedInviteCidList.toString());
		
	}
	
	static JSONArray getReceivedInviteCidList() {
		JSONArray receivedInviteCidList;
		
		XNServiceUserPreference pref =  XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId());
		String str = pref.getString("NEIGHBOR_receivedInviteCidList", (new JSONArray()).toString());
		
		try {
			receivedInviteCidList = new JSONArray(str);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
			
			receivedInviteCidList = new JSONArray();
		}
		return receivedInviteCidList;
	}
	
	/**
	 * Each cid gets its own key by appending the number, e.g. cid 42 is stored under
	 * NEIGHBOR_dress_42; this class offers no way to remove those entries.
	 */
	static void setNeighborDress(long cid, JSONObject info) {
		XNServiceUserPreference pref = XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId());
		pref.setString("NEIGHBOR_dress_" + cid, info.toString());
	}
	
	static JSONObject getNeighborDress(long cid) {
		JSONObject info;
		
		XNServiceUserPreference pref = XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId());
		// Missing entries default to empty-object text, and unparseable text falls back to an
		// empty object, just as the array getters fall back to an empty array.
		String str = pref.getString("NEIGHBOR_dress_" + cid, (new JSONObject()).toString());
		
		try {
			info = new JSONObject(str);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
			
			info = new JSONObject();
		}
		return info;
	}
	
	public static int getNeighborInviteLastModifyTime() {
		XNServiceUserPreference pref = XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId());
		// Unlike the other keys, this one is upper-case; it must stay exactly the same text for
		// previously stored values to be found.
		return pref.getInt("NEIGHBOR_INVITE_LAST_MODIFY_TIME",   0);
	}
	
	public static void setNeighborInviteLastModifyTime(int time) {
		XNServiceUserPreference pref = XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(), GlobalContext.getPersonId());
		pref.setInt("NEIGHBOR_INVITE_LAST_MODIFY_TIME", time);
	}
	
}
