/*
 * Keeps the server's last modify time for gifts in the GIFT module's shared preferences, and
 * returns 0 when nothing has been saved.
 */
package com.obvilor.service.gift;

import android.content.SharedPreferences;

import com.obvilor.storage.GlobalContext;
import com.obvilor.storage.SharedPreferencesSequenceId;

public class GiftPreference extends SharedPreferencesSequenceId {
	private final String LAST_RECEIVE_TIME_KEY = "last_receive_time";
	
	public GiftPreference() {
		super(GlobalContext.Module.GIFT);
	}
	
	public int getLastReceiveTime() {
		SharedPreferences preferences = this.getPreferences();

		return preferences.getInt(LAST_RECEIVE_TIME_KEY, 0);
	}
	
	public void setLastReceiveTime(int lastReceiveTime) {
		SharedPreferences.Editor editor = this.getPreferences().edit();
		editor.putInt(LAST_RECEIVE_TIME_KEY, lastReceiveTime);
		// apply updates the in-memory preferences at once and writes to disk in the background,
		// with no result reported.
		editor.apply();
	}
}
