/*
 * Persists the pet cat's level and experience figures, plus a last-modified stamp, in the
 * SharedPreferences of the PET_CAT module chosen by the superclass constructor. Each getter reads
 * one int key with its own default. Each setter opens a fresh editor, writes that one key and
 * applies it. As a result, updating several figures takes several separate writes.
 */
package com.obvilor.service.petcat;

import android.content.SharedPreferences;

import com.obvilor.storage.GlobalContext;
import com.obvilor.storage.SharedPreferencesSequenceId;

public class PetCatPreference extends SharedPreferencesSequenceId {
	private final String curLevKey = "curLev";
	private final String curExpKey = "curExp";
	private final String curLevMaxExpKey = "curLevMaxExp";
	private final String totalExpKey = "totalExp";
	/**
	 * The stamp is stored as an int, matching the int lastModifyTime fields in
	 * PetCatProtocol.GetInfoRequest.
	 */
	private final String lastModifyTimeKey = "PET_INFO_LAST_MODIFY_TIME";
	
	public PetCatPreference() {
		super(GlobalContext.Module.PET_CAT);
	}
	
	public int getCurLev() { 
        // With nothing saved yet, the pet counts as level 1, not 0.
        return (getPreferences().getInt(curLevKey, 1)); 
    }
	
	public void setCurLev(int curLev) {
		SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(curLevKey, curLev);
        // apply() updates the in-memory values right away and writes to disk in the background, so
        // a following getCurLev sees the new value.
        editor.apply();
	}
	
	public int getCurExp() { 
        return (getPreferences().getInt(curExpKey, 0)); 
    }
	
	public void setCurExp(int curExp) {
		SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(curExpKey, curExp);
        editor.apply();
	}
	
	public int getCurLevMaxExp() { 
        // The default threshold of 400 is returned until a value has been saved.
        return (getPreferences().getInt(curLevMaxExpKey, 400)); 
    }
	
	public void setCurLevMaxExp(int curLevMaxExp) {
		SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(curLevMaxExpKey, curLevMaxExp);
        editor.apply();
	}
	
	public int getTotalExp() { 
        return (getPreferences().getInt(totalExpKey, 0)); 
    }
	
	public void setTotalExp(int totalExp) {
		SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(totalExpKey, totalExp);
        editor.apply();
	}
	
	public int getLastModifyTime() { 
        // A missing stamp reads as 0, which is also the value returned on a fresh install.
        return (getPreferences().getInt(lastModifyTimeKey, 0)); 
    }
	
	public void setLastModifyTime(int lastModifyTime) {
		SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(lastModifyTimeKey, lastModifyTime);
        editor.apply();
	}
	
}
