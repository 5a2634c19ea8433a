/*
 * Holds the last login account, password, gender flag and first-run flag in memory, loading them
 * from the LAUNCH_PREFERENCE file on construction. Account and password are stored through
 * EasyEncrypt on disk and kept in plain form in the fields. Setters change only the fields, so
 * savePassword and saveAccount must be called to persist them.
 */
package com.obvilor.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.utils.EasyEncrypt;

// 保存登录相关的信息(用户名、密码)

public class LaunchPreference 
{
	public static final String LAUNCH_PREFERENCE          = "LAUNCH_PREFERENCE";
	public static final String LAUNCH_IS_FIRST_RUN        = "LAUNCH_IS_FIRST_RUN";
	public static final String LAUNCH_LAST_USER_NAME      = "LAUNCH_LAST_USER_NAME"; 
	public static final String LAUNCH_LAST_USER_PASSWORD  = "LAUNCH_LAST_USER_PASSWORD";
	public static final String LAUNCH_LAST_THREE_ACCOUNT_HISTORY  = "LAUNCH_LAST_THREE_ACCOUNT_HISTORY";
	public static final String LAUNCH_LAST_USER_IS_MALE   = "LAUNCH_LAST_USER_IS_MALE";
	
	/**
	 * Kept so the save methods and getAccount can open the file later.
	 */
	private Context appContext;	
	private String  lastUserAccount;
	private String  lastUserPassword;
	private boolean isFirstRun = true;
	private boolean isMale     = true;
	
	public LaunchPreference(Context context)
	{
		this.appContext = context;
		SharedPreferences preference = context.getSharedPreferences(LAUNCH_PREFERENCE, Context.MODE_PRIVATE);
		isFirstRun = preference.getBoolean(LAUNCH_IS_FIRST_RUN, true);
		// An empty stored string means no account and is never decrypted; the save methods write
		// empty values unencrypted to keep this rule.
		String encryptedPhoneNumberString = preference.getString(LAUNCH_LAST_USER_NAME, "");
		if(!encryptedPhoneNumberString.equals(""))	
			lastUserAccount = EasyEncrypt.getDecryptStr(encryptedPhoneNumberString);	
		else		
			lastUserAccount = "";
		String encryptedPasswordString = preference.getString(LAUNCH_LAST_USER_PASSWORD, "");
		if(!encryptedPasswordString.equals(""))	
			lastUserPassword = EasyEncrypt.getDecryptStr(encryptedPasswordString);
		else
			lastUserPassword = "";
		isMale = preference.getBoolean(LAUNCH_LAST_USER_IS_MALE, true);		
	}
	
	/**
	 * Changes memory only, and nothing reaches the file until savePassword and saveAccount run.
	 */
	public void setLastUserInfo(String account, String password, boolean isMale)
	{
		LogConfig.Assert(account != null);
		LogConfig.Assert(password != null);
		
		lastUserAccount = account;
		lastUserPassword = password;
		this.isMale = isMale;
	}
	
	public boolean hasLastUserAccount()
	{
		return lastUserAccount != null && !lastUserAccount.equals("");
	}
	
	/**
	 * Checks the file rather than the field, so it can differ from hasLastUserAccount before
	 * saveAccount runs.
	 */
	public boolean hasLastUserAccountFromFile(Context context){
	    SharedPreferences preference = context.getSharedPreferences(LaunchPreference.LAUNCH_PREFERENCE, Context.MODE_PRIVATE);
	    String ss = preference.getString(LaunchPreference.LAUNCH_LAST_USER_NAME, "");
	    return !TextUtils.equals(ss, "");
	}
	
	public String getLastUserAccount()
	{
		return lastUserAccount;
	}
	
	public boolean hasLastUserPassword()
	{
		return lastUserPassword != null && !lastUserPassword.equals("");
	}
	
	public String getLastUserPassword()
	{
		return lastUserPassword;
	}
	
	/**
	 * Rejects null or empty input, keeping the old password and returning false.
	 */
	public boolean setLastUserPassword(String psw)
	{
		if(psw == null || psw.equals("")) return false;
		lastUserPassword = psw;
		return true;
	}
	
	public boolean isMale()
	{
		return isMale;
	}
	
	public boolean isIsFirstRun() 
	{
		return isFirstRun;
	}

	public void setIsFirstRun(boolean isFirstRun)
	{
		this.isFirstRun = isFirstRun;
	}
	
	/**
	 * Besides the password, this also writes the first-run and gender flags, so setIsFirstRun and
	 * setLastUserInfo need this call to persist them.
	 */
	public void savePassword()
	{
		SharedPreferences preference = appContext.getSharedPreferences(LAUNCH_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean(LAUNCH_IS_FIRST_RUN, isFirstRun);
		if(lastUserPassword.equals(""))
			editor.putString(LAUNCH_LAST_USER_PASSWORD, "");
		else
			editor.putString(LAUNCH_LAST_USER_PASSWORD, EasyEncrypt.getEncryptStr(lastUserPassword));
		editor.putBoolean(LAUNCH_LAST_USER_IS_MALE, isMale);
		editor.apply();
	}
	
	public void saveAccount()
	{
		saveAccount(lastUserAccount);
	}
	
	/**
	 * account must be non-null because equals is called on it, and an empty string clears the
	 * stored account.
	 */
	public void saveAccount(String account)
	{
		SharedPreferences preference = appContext.getSharedPreferences(LAUNCH_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		if(account.equals(""))
			editor.putString(LAUNCH_LAST_USER_NAME, "");
		else
			editor.putString(LAUNCH_LAST_USER_NAME, EasyEncrypt.getEncryptStr(account));
		editor.apply();
	}
	
	/**
	 * Reads and decrypts the file on each call, so it reflects the last saveAccount even if the
	 * field has changed since.
	 */
	public String getAccount()
	{
		SharedPreferences preference = appContext.getSharedPreferences(LAUNCH_PREFERENCE, Context.MODE_PRIVATE);
		String account = preference.getString(LAUNCH_LAST_USER_NAME, "");
		if(account.equals(""))
			return account;
		return EasyEncrypt.getDecryptStr(account);
	}	
}
