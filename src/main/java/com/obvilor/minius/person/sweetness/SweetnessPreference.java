/*
 * Stores per-user values for the sweetness screens in SharedPreferences, under keys built from a
 * module name and an optional submodule name. Values are plain strings, booleans, or a
 * RedBookShareData record saved as one JSON string. Writes use apply(), which updates the
 * in-memory map at once and writes to disk in the background.
 */
package com.obvilor.minius.person.sweetness;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;

import org.json.JSONObject;

public class SweetnessPreference {
	private static final String PREF_NAME_PREFIX = "sweetness";
	
	public static final String MODULE_OURS = "_ours";
	public static final String SUBMODULE_REDBOOK_SHARE = "_share_result";
		
	public static final String MODULE_ACTION = "_action";
	public static final String SUBMODULE_ACTION_OPTIONAL = "_optional";
	public static final String SUBMODULE_ACTION_CHOSEN = "_chosen";
	public static final String SUBMODULE_ACTION_CHOSEN_EMPTY = "_chosen_empty";
	
	public static final String MODULE_PRIVILEGE = "_privilege";
	
	/** 获得当前用户对应的 SharedPreferences 对象
	 * 
	 * @param iContext : 上下文
	 */
	private static SharedPreferences getPreferences(Context iContext) {
		// The file name ends with the current person id, e.g. "sweetness_42" for id 42, so each
		// user reads and writes a separate file.
		return iContext.getSharedPreferences(PREF_NAME_PREFIX + "_" +  GlobalApp.getUserProfile().getPersonId(), Context.MODE_PRIVATE);
	}
	
	/**
	 * Known pairs give keys such as "sweetness_action_chosen"; an unknown submodule leaves just
	 * the module key ("sweetness_action"), any submodule under MODULE_PRIVILEGE is ignored, and an
	 * unknown module gives null.
	 */
	private static String buildKey(String iModuleName, String iSubModuleName) {
		String tempRet = null;
		if (TextUtils.equals(MODULE_OURS, iModuleName)) {
			tempRet = PREF_NAME_PREFIX + MODULE_OURS;
			if (TextUtils.equals(SUBMODULE_REDBOOK_SHARE, iSubModuleName)) {
				tempRet += SUBMODULE_REDBOOK_SHARE;
			}
		} else if (TextUtils.equals(MODULE_ACTION, iModuleName)) {
			tempRet = PREF_NAME_PREFIX + MODULE_ACTION;
			if (TextUtils.equals(SUBMODULE_ACTION_OPTIONAL, iSubModuleName)) {
				tempRet += SUBMODULE_ACTION_OPTIONAL;
			} else if (TextUtils.equals(SUBMODULE_ACTION_CHOSEN, iSubModuleName)) {
				tempRet += SUBMODULE_ACTION_CHOSEN;
			} else if (TextUtils.equals(SUBMODULE_ACTION_CHOSEN_EMPTY, iSubModuleName)){
				tempRet += SUBMODULE_ACTION_CHOSEN_EMPTY;
			}
		} else if (TextUtils.equals(MODULE_PRIVILEGE, iModuleName)) {
			tempRet = PREF_NAME_PREFIX + MODULE_PRIVILEGE;
		}
		
		return tempRet;
	}
	
	public static class RedBookShareData{
		public boolean mIsSucc;				//是否成功
		public int mCandyNum;				//糖果数量
		public int mDiamondNum;				//钻石数量
		public String mRewardTxt;			//奖励文本
	}
	
	public static void writeToLocal(Context iContext,String iModuleName, String iSubModuleName, String iValue){
		SharedPreferences tempPrefs = getPreferences(iContext);
		if (tempPrefs != null) {
			SharedPreferences.Editor tempEditor = tempPrefs.edit();

			// A null iValue works like remove for this key in SharedPreferences.Editor.
			tempEditor.putString(buildKey(iModuleName, iSubModuleName), iValue);
			
			tempEditor.apply();
		}
	}
	
	public static String readFromLocal(Context iContext,String iModuleName, String iSubModuleName) {
		SharedPreferences tempPrefs = getPreferences(iContext);
		if (tempPrefs != null) {		
			return tempPrefs.getString(buildKey(iModuleName, iSubModuleName), null);
		}

		return null;
	}
	
	public static void writeBooleanToLocal(Context iContext,String iModuleName, String iSubModuleName, boolean iValue) {
		SharedPreferences tempPrefs = getPreferences(iContext);
		if (tempPrefs != null) {
			SharedPreferences.Editor tempEditor = tempPrefs.edit();

			tempEditor.putBoolean(buildKey(iModuleName, iSubModuleName), iValue);
			
			tempEditor.apply();
		}
	}
	
	public static boolean readBooleanFromLocal(Context iContext, String iModuleName, String iSubModuleName) {
		SharedPreferences tempPrefs = getPreferences(iContext);
		if (tempPrefs != null) {
			// Reads false when the key has never been written.
			return tempPrefs.getBoolean(buildKey(iModuleName, iSubModuleName), false);
		}

		return false;
	}
	
	public static void writeShareDataToLocal(Context iContext,String iModuleName, String iSubModuleName, RedBookShareData iData) {
		try {
			SharedPreferences tempPrefs = getPreferences(iContext);
			if (tempPrefs != null) {
				SharedPreferences.Editor tempEditor = tempPrefs.edit();
			
				JSONObject tempJSONObject = new JSONObject();
				// A null iData throws here and is caught below, so nothing is written; a null
				// mRewardTxt makes JSONObject.put drop that key.
				tempJSONObject.put("SHARE_IS_SUCC", iData.mIsSucc);
				tempJSONObject.put("SHARE_CANDY_NUM", iData.mCandyNum);
				tempJSONObject.put("SHARE_DIAMOND_NUM", iData.mDiamondNum);
				tempJSONObject.put("SHARE_REWARD_TXT", iData.mRewardTxt);
				
				tempEditor.putString(buildKey(iModuleName, iSubModuleName), tempJSONObject.toString());
				
				tempEditor.apply();
			}
		} catch(Exception e) {
			e.printStackTrace();
			
			LogConfig.Assert(false);
		}
	}
	
	/**
	 * Returns null when nothing is stored, or when the text does not parse or lacks any of the
	 * four fields, for example a reward text saved as null; a partly filled record is never
	 * returned.
	 */
	public static RedBookShareData readShareDataFromLocal(Context iContext, String iModuleName, String iSubModuleName) {
		SharedPreferences tempPrefs = getPreferences(iContext);
		if (tempPrefs != null) {
			try {
				String tempJsonStr = tempPrefs.getString(buildKey(iModuleName, iSubModuleName), null);
				if (tempJsonStr != null) {
					JSONObject tempJSONObject = new JSONObject(tempJsonStr);
					
					RedBookShareData tempData = new RedBookShareData();
					tempData.mIsSucc = tempJSONObject.getBoolean("SHARE_IS_SUCC");
					tempData.mCandyNum = tempJSONObject.getInt("SHARE_CANDY_NUM");
					tempData.mDiamondNum = tempJSONObject.getInt("SHARE_DIAMOND_NUM");
					tempData.mRewardTxt = tempJSONObject.getString("SHARE_REWARD_TXT");
					
					return tempData;
				}
			} catch(Exception e) {
				e.printStackTrace();

				LogConfig.Assert(false);
			}
		}
		
		return null;
	}

}
