/*
 * Keeps two server-reported flags in the currency module's shared preferences. Writes go through
 * apply, so they are saved asynchronously, and reads return false when nothing has been stored
 * yet.
 */
package com.obvilor.service.currency;

import android.content.SharedPreferences;

import com.obvilor.storage.GlobalContext;
import com.obvilor.storage.SharedPreferencesSequenceId;

public class CurrencyPreference extends SharedPreferencesSequenceId {
	public CurrencyPreference() {
		super(GlobalContext.Module.CURRENCY);
	}
	
	
	/**
	 * Key under which the recharge flag is saved; renaming it makes previously stored values
	 * unreadable, so the getter falls back to false.
	 */
	private String rechargeFlagKey = "hasRechargeFlag";// 用户是否充值过
	/**
	 * Key for the activity flag, with the same false default as the recharge key.
	 */
	private String activityFlagKey = "hasActivityFlag";// 是否有活动

	public void setHasRecharge(boolean b) {
		SharedPreferences.Editor edit = getPreferences().edit();
		edit.putBoolean(rechargeFlagKey, b);
		edit.apply();
	}
	
	public boolean getHasRecharge() {
		boolean b = getPreferences().getBoolean(rechargeFlagKey, false);
		
		return b;
	}
	
	public void setHasActivity(boolean b) {
		SharedPreferences.Editor edit = getPreferences().edit();
		edit.putBoolean(activityFlagKey, b);
		edit.apply();
	}
	
	public boolean getHasActivity() {
		boolean b = getPreferences().getBoolean(activityFlagKey, false);
		
		return b;
	}
}
