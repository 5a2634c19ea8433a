/*
 * Persists the game list and its last-modify timestamp in global preferences, so
 * getLocalWebGameList can build the list without a network call.
 */
package com.obvilor.service.qwebgame;

import com.obvilor.config.LogConfig;
import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.xnservicepreferenceutils.XNServicePreferenceManager;

import org.json.JSONArray;

class QWebGameLocalStore {
	
	static String getLastModifyTime()
	{
		// Defaults to "0" until a successful fetch has stored a value.
		return XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).getString("Q_WEB_GAME_lastModifyTime", "0");
	}
	
	static void setLastModifyTime(String lastModifyTime)
	{
		XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).setString("Q_WEB_GAME_lastModifyTime", lastModifyTime);
	}
	
	static JSONArray getLocalGameList()
	{
		String res = XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).getString("Q_WEB_GAME_gameListJsonArr", new JSONArray().toString());
		JSONArray arr;
		try {
			// Stored text that cannot be parsed falls back to an empty array instead of throwing,
			// so callers get an empty list.
			arr = new JSONArray(res);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
			arr = new JSONArray();
		}
		return arr;
	}
	
	static void setLocalGameList(JSONArray arr)
	{
		XNServicePreferenceManager.getGlobalInstance(GlobalContext.getContext()).setString("Q_WEB_GAME_gameListJsonArr", arr.toString());
	}
}
