/*
 * Picks the tv module's show flag out of the hide-config JSON list.
 */
package com.obvilor.service.hideconfig;

import com.obvilor.service.hideconfig.HideConfigProtocol.HideConfigData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the hide-config list from the server: one entry per module with its isShow flag.
 */
class HideConfigUtils {

	/**
	 * The tv entry's isShow; false when the list has no tv entry. A malformed entry throws.
	 */
	static boolean parseTvIsShow(JSONArray list) throws JSONException {
		// Entries are scanned in order and the first tv match decides; any later tv entry is
		// ignored. An empty list returns false.
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			// getString throws when an entry lacks the module key, ending the scan even if a tv
			// entry follows.
			if (HideConfigStruct.TYPE_TV.equals(item.getString(HideConfigData.KEY_MODULE))) {
				return item.getBoolean(HideConfigData.KEY_IS_SHOW);
			}
		}
		return false;
	}
}
