/*
 * Keeps the album module's sequence id through SharedPreferencesSequenceId and stores an album
 * capacity in the same preferences. The capacity defaults to 150 when nothing is stored.
 */
package com.obvilor.service.album;

import android.content.SharedPreferences;

import com.obvilor.storage.GlobalContext;
import com.obvilor.storage.SharedPreferencesSequenceId;

public class AlbumSequenceId extends SharedPreferencesSequenceId {
	private static final int defaultCapacity = 150;
	private final String capacityKey = "album_capacity";
	
	public AlbumSequenceId() {
		super (GlobalContext.Module.ALBUM);
	}
	
	public int getCapacity() {
		return getPreferences().getInt(capacityKey, defaultCapacity);
	}
	
	/**
	 * Only values above the default are written: 200 is stored, while 150 or 100 are ignored, so a
	 * stored capacity is always above 150. apply() writes asynchronously.
	 */
	public void setCapacity(int capacity) {
		if (defaultCapacity < capacity) {
			SharedPreferences.Editor e = getPreferences().edit();
			e.putInt(capacityKey, capacity);
			e.apply();
		}
	}

}
