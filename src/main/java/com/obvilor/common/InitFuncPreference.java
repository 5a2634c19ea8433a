/*
 * Keeps one-shot feature flags in SharedPreferences so that upgrade steps, guides and tips run
 * once. Each flag pairs an INIT_FUNC_KEY, whose text is the preference key, with an INIT_FUNC_DEF,
 * whose text is the value returned while nothing is stored. An isNeed... method reads the flag for
 * the current user's person id and returns true while the stored value still equals the DEF text.
 * The matching set... method writes the KEY text as the value, which turns the check false.
 * Per-user flags live in a file named from prefsName plus the person id, while the app version
 * name lives in the shared prefsName file.
 */
package com.obvilor.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvilor.config.LogConfig;

// 需要记录的开关信息(如果参数值为空,则默认为第一次安装)

public class InitFuncPreference {
	/**
	 * Created lazily by getInstance, and every helper reads through it, though the only per-object
	 * state is prefsName.
	 */
	private static InitFuncPreference instance = null;

	/**
	 * Base file name: the shared file uses it alone, while per-user files append an underscore and
	 * the person id, so pid 42 gives INIT_FUNC_PREFERENCE_42.
	 */
	private String prefsName = "INIT_FUNC_PREFERENCE";

	/**
	 * The text, not the constant name, is the key stored on disk and is also the value a setter
	 * writes to mark a flag done, so editing a text leaves saved flags unreadable and makes the
	 * step pending again.
	 */
	public enum INIT_FUNC_KEY {
		UPDATE_2_2_0_KEY("UPDATE_2_2_0_KEY"),
		/**
		 * Stored under the text UPDATE_2_3_0_KEY, which differs from the constant name.
		 */
		UPDATE_2_3_0_KEY_GUIDE_PAGE("UPDATE_2_3_0_KEY"), // 2.3.0新手指引
		UPDATE_2_3_0_KEY_RESET_MALL_VERSION("UPDATE_2_3_0_KEY_RESET_MALL_VERSION"), // 2.3.0商城重置版本
		UPDATE_2_3_3_KEY("UPDATE_2_3_3_KEY"),
		UPDATE_2_5_0_KEY("UPDATE_2_5_0_KEY"),
		UPDATE_2_7_1_KEY_GUIDE_PAGE("UPDATE_2_7_1_KEY_GUIDE_PAGE"), // 2.7.1新手指引
		UPDATE_2_7_2_KEY_MENU_GUIDE("UPDATE_2_7_2_KEY_MENU_GUIDE"), // 2.7.2菜单引导
		UPDATE_2_8_1_KEY_RESET_FURNITURE_MALL_VERSION(
				"UPDATE_2_8_1_KEY_RESET_FURNITURE_MALL_VERSION"), // 2.8.1重置家具商城版本
		UPDATE_2_8_6_KEY_RESET_CHAT_DATA("UPDATE_2_8_6_KEY_RESET_CHAT_DATA"), // 2.8.6重置聊天数据
		SHOW_CHAT_GUIDE_TIPS_KEY("SHOW_CHAT_GUIDE_TIPS_KEY"), // 显示聊天区域指导tips
		APP_VERSION_NAME_KEY("APP_VERSION_NAME_KEY"), // 保存的app版本号
		MENU_PET_RECORD_NEW_TIPS_2_9_2_KEY(
				"MENU_PET_RECORD_NEW_TIPS_2_9_2_KEY"), // 宠物记录“new”提示
		/**
		 * Stored under MAP_GUIDE_TIPS_KEY, without the version part of the constant name.
		 */
		MAP_GUIDE_TIPS_2_9_4_KEY("MAP_GUIDE_TIPS_KEY"), // 地图的指导提示
		// 小窝特权“new”提示
		MENU_OURS_PRIVILEGE_NEW_TIPS_2_9_5_KEY(
				"MENU_OURS_PRIVILEGE_NEW_TIPS_2_9_5_KEY"), 
		CLOAK_MALL_SHOW_GUIDE_VIEW_KEY("CLOAK_MALL_SHOW_GUIDE_VIEW_KEY"), // 商城引导
		
		VOICE_VIBRATE_CONFIG_KEY("VOICE_VIBRATE_CONFIG_KEY"), // 语音震动提醒是否同步
		BBS_SHARE_URL_3_2_5_KEY("BBS_SHARE_URL_3_2_5_KEY"),
		// 商城重置版本
		UPDATE_3_3_3_KEY_RESET_SHOP_CLOAK_MALL_VERSION("UPDATE_3_3_3_KEY_RESET_SHOP_CLOAK_MALL_VERSION"),
		// 聊天界面隐藏音频图标
		CHAT_AUDIO_HIDE_KEY("CHAT_AUDIO_HIDE_KEY"),
		HOUSE_DRESS_GUIDE_KEY("HOUSE_DRESS_GUIDE_KEY"),
		HOUSE_MALL_GUIDE_KEY("HOUSE_MALL_GUIDE_KEY");
		
		private String text;

		private INIT_FUNC_KEY(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		@Override
		public String toString() {
			return getText();
		}
	}
	
	/**
	 * Defaults passed to getString. An isNeed... check returns true only while the stored value
	 * equals this text, that is, before any setter has written its KEY text.
	 */
	public enum INIT_FUNC_DEF {
		UPDATE_2_2_0_DEF("UPDATE_2_2_0_DEF"),
		UPDATE_2_3_0_DEF_GUIDE_PAGE("UPDATE_2_3_0_DEF"),
		UPDATE_2_3_0_DEF_RESET_MALL_VERSION("UPDATE_2_3_0_DEF_RESET_MALL_VERSION"),
		UPDATE_2_3_3_DEF("UPDATE_2_3_3_DEF"),
		UPDATE_2_5_0_DEF("UPDATE_2_5_0_DEF"),
		UPDATE_2_7_1_DEF_GUIDE_PAGE("UPDATE_2_7_1_DEF_GUIDE_PAGE"),
		UPDATE_2_7_2_DEF_MENU_GUIDE("UPDATE_2_7_2_DEF_MENU_GUIDE"),
		UPDATE_2_8_1_DEF_RESET_FURNITURE_MALL_VERSION("UPDATE_2_8_1_DEF_RESET_FURNITURE_MALL_VERSION"),
		UPDATE_2_8_6_DEF_RESET_CHAT_DATA("UPDATE_2_8_6_DEF_RESET_CHAT_DATA"),
		SHOW_CHAT_GUIDE_TIPS_DEF("SHOW_CHAT_GUIDE_TIPS_DEF"),
		/**
		 * Unlike the other defaults, this is a real version string, returned by getAppVersionName
		 * when no version has been saved.
		 */
		APP_VERSION_NAME_DEF("1.0.0"), // 默认安装版本为1.0.0
		MENU_PET_RECORD_NEW_TIPS_2_9_2_DEF("MENU_PET_RECORD_NEW_TIPS_2_9_2_DEF"), // 宠物记录“new”
		MAP_GUIDE_TIPS_2_9_4_DEF("MAP_GUIDE_TIPS_2_9_4_DEF"),
		MENU_OURS_PRIVILEGE_NEW_TIPS_2_9_5_DEF("MENU_OURS_PRIVILEGE_NEW_TIPS_2_9_5_DEF"),
		CLOAK_MALL_SHOW_GUIDE_VIEW_DEF("CLOAK_MALL_SHOW_GUIDE_VIEW_DEF"),
		VOICE_VIBRATE_CONFIG_DEF("VOICE_VIBRATE_CONFIG_DEF"),
		BBS_SHARE_URL_3_2_5_DEF("BBS_SHARE_URL_3_2_5_DEF"),
		UPDATE_3_3_3_DEF_RESET_SHOP_CLOAK_MALL_VERSION("UPDATE_3_3_3_DEF_RESET_SHOP_CLOAK_MALL_VERSION"),
		CHAT_AUDIO_HIDE_DEF("CHAT_AUDIO_HIDE_DEF"),
		HOUSE_DRESS_GUIDE_DEF("HOUSE_DRESS_GUIDE_DEF"),
		HOUSE_MALL_GUIDE_DEF("HOUSE_MALL_GUIDE_DEF");

		private String text;
		
		private INIT_FUNC_DEF(String text) {
			this.text = text;
		};
		
		public String getText() {
			return text;
		}
		
		@Override
		public String toString() {
			return getText();
		}
	}

	/**
	 * Creates the object when the field is still null, then returns that same object on every
	 * later call.
	 */
	public static InitFuncPreference getInstance() {
		if (instance == null) {
			instance = new InitFuncPreference();
		}

		return instance;
	}

	/**
	 * Reads from the per-user file, prefsName plus an underscore plus pid. When context or pid is
	 * null, no file is opened and the default text comes back, so any isNeed... check reports
	 * true.
	 */
	public String getString(Context context, String pid, INIT_FUNC_KEY key, INIT_FUNC_DEF defaultValue) {
		String str;
	
		if (context == null || pid == null) {
			str = defaultValue.toString();
		} else {
			SharedPreferences prefs = context.getSharedPreferences(prefsName + "_" + pid, Context.MODE_PRIVATE);
			str = prefs.getString(key.toString(), defaultValue.toString());
		}

		return str;
	}

	/**
	 * Does the same lookup against the shared prefsName file, for values that do not depend on the
	 * user, such as the app version name.
	 */
	public String getString(Context context, INIT_FUNC_KEY key, INIT_FUNC_DEF defaultValue) {
		String str;

		if (context == null) {
			str = defaultValue.toString();
		} else {
			SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			str = prefs.getString(key.toString(), defaultValue.toString());
		}
		
		return str;
	}

	/**
	 * Writes value's text under key's text in the per-user file; a null context or pid returns
	 * without writing, so the flag stays pending. apply() updates the in-memory preferences at
	 * once and writes the file in the background.
	 */
	public void setString(Context context, String pid, INIT_FUNC_KEY key, INIT_FUNC_KEY value) {
		if (context == null || pid == null) {
			return;
		}

		LogConfig.Assert(key != null);
		LogConfig.Assert(value != null);

		SharedPreferences prefs = context.getSharedPreferences(prefsName + "_" + pid, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key.toString(), value.toString());
		editor.apply();
	}

	/**
	 * Writes to the shared file through saveToDefaultPreference, and any null argument skips the
	 * write.
	 */
	public void setString(Context context, INIT_FUNC_KEY key, INIT_FUNC_KEY value) {
		if (context == null || key == null || value == null) {
			return;
		}
		
		saveToDefaultPreference(context, key, value.toString());
	}
	
	/** 是否需要显示引导页面 */
	public boolean isNeedShowGuideView() {
		// Reads the 2.3.0 guide flag for the current profile's person id. With nothing stored,
		// getString returns UPDATE_2_3_0_DEF, which matches the default, so this returns true.
		String str = getInstance().getString(GlobalApp.gGlobalApp,
				GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.UPDATE_2_3_0_KEY_GUIDE_PAGE,
				INIT_FUNC_DEF.UPDATE_2_3_0_DEF_GUIDE_PAGE);

		return str.equals(INIT_FUNC_DEF.UPDATE_2_3_0_DEF_GUIDE_PAGE.toString());
	}

	/**
	 * 显示聊天区域指导tips
	 */
	public boolean isNeedShowChatGuide() {
		String str = getInstance().getString(GlobalApp.gGlobalApp,
				GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.SHOW_CHAT_GUIDE_TIPS_KEY,
				INIT_FUNC_DEF.SHOW_CHAT_GUIDE_TIPS_DEF);

		return str.equals(INIT_FUNC_DEF.SHOW_CHAT_GUIDE_TIPS_DEF.toString());
	}

	/**
	 * Writes SHOW_CHAT_GUIDE_TIPS_KEY as the value, which no longer equals
	 * SHOW_CHAT_GUIDE_TIPS_DEF. After that, isNeedShowChatGuide returns false for this person id
	 * only, while other users keep their own file.
	 */
	public void setShowChatGuideFinish() {
		setString(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.SHOW_CHAT_GUIDE_TIPS_KEY,
				INIT_FUNC_KEY.SHOW_CHAT_GUIDE_TIPS_KEY);
	}

	/**
	 * Follows the same pattern for the 2.7.2 menu guide, and setShowMenuGuideFinish_2_7_2 is what
	 * turns it false.
	 */
	public boolean isNeedShowMenuGuide_2_7_2() {
		String str = getInstance().getString(GlobalApp.gGlobalApp,
				GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.UPDATE_2_7_2_KEY_MENU_GUIDE,
				INIT_FUNC_DEF.UPDATE_2_7_2_DEF_MENU_GUIDE);

		return str.equals(INIT_FUNC_DEF.UPDATE_2_7_2_DEF_MENU_GUIDE.toString());
	}

	public void setShowMenuGuideFinish_2_7_2() {
		setString(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.UPDATE_2_7_2_KEY_MENU_GUIDE,
				INIT_FUNC_KEY.UPDATE_2_7_2_KEY_MENU_GUIDE);
	}

	/** 2.8.1是否重新设置道具版本 */
	public boolean isNeedResetFurnitureMallVersion_2_8_1() {
		// Returns true until setResetFurnitureMallVersion_2_8_1 has run for this person id, so
		// callers can perform the reset once per user.
		String str = getInstance().getString(GlobalApp.gGlobalApp,
				GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.UPDATE_2_8_1_KEY_RESET_FURNITURE_MALL_VERSION,
				INIT_FUNC_DEF.UPDATE_2_8_1_DEF_RESET_FURNITURE_MALL_VERSION);

		return str.equals(INIT_FUNC_DEF.UPDATE_2_8_1_DEF_RESET_FURNITURE_MALL_VERSION.toString());
	}
	/** 设置2.8.1为已经执行过 */
	public void setResetFurnitureMallVersion_2_8_1() {
		setString(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.UPDATE_2_8_1_KEY_RESET_FURNITURE_MALL_VERSION,
				INIT_FUNC_KEY.UPDATE_2_8_1_KEY_RESET_FURNITURE_MALL_VERSION);
	}

	/** 2.8.6是否需要重置聊天数据 */
	public boolean isNeedResetChatData_2_8_6() {
		// Returns true for any user whose file lacks the 2.8.6 marker, including a user who first
		// logs in on an install that other users already upgraded, since flags are kept per person
		// id.
		String str = getInstance().getString(GlobalApp.gGlobalApp,
				GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.UPDATE_2_8_6_KEY_RESET_CHAT_DATA,
				INIT_FUNC_DEF.UPDATE_2_8_6_DEF_RESET_CHAT_DATA);
		
		return str.equals(INIT_FUNC_DEF.UPDATE_2_8_6_DEF_RESET_CHAT_DATA.toString());
	}
	/** 设置2.8.6重置聊天数据已经执行过 */
	public void setResetChatData_2_8_6() {
		setString(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.UPDATE_2_8_6_KEY_RESET_CHAT_DATA,
				INIT_FUNC_KEY.UPDATE_2_8_6_KEY_RESET_CHAT_DATA);
	}
	
	/**
	 * Writes the given name as is, not a KEY text, into the shared file, so one value serves every
	 * person id.
	 */
	public void setAppVersionName(String versionName) {
		saveToDefaultPreference(GlobalApp.gGlobalApp, INIT_FUNC_KEY.APP_VERSION_NAME_KEY,
				versionName);
	}

	/**
	 * Returns 1.0.0 until setAppVersionName has stored a name.
	 */
	public String getAppVersionName() {
		return getString(GlobalApp.gGlobalApp, INIT_FUNC_KEY.APP_VERSION_NAME_KEY,
				INIT_FUNC_DEF.APP_VERSION_NAME_DEF);
	}

	/** 2.9.2是否需要设置宠物记录的“NEW”提示 */
	public boolean isNeedSetMenuPetRecordNewTips_2_9_2() {
		// Returns true until setMenuPetRecordNewTips_2_9_2 writes its key text for this person id.
		String str = getInstance().getString(GlobalApp.gGlobalApp,
				GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.MENU_PET_RECORD_NEW_TIPS_2_9_2_KEY,
				INIT_FUNC_DEF.MENU_PET_RECORD_NEW_TIPS_2_9_2_DEF);

		return str.equals(INIT_FUNC_DEF.MENU_PET_RECORD_NEW_TIPS_2_9_2_DEF
				.toString());
	}

	/** 设置2.9.2宠物记录“NEW”提示 */
	public void setMenuPetRecordNewTips_2_9_2() {
		setString(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.MENU_PET_RECORD_NEW_TIPS_2_9_2_KEY,
				INIT_FUNC_KEY.MENU_PET_RECORD_NEW_TIPS_2_9_2_KEY);
	}

	/** 是否需要显示地图的指导提示 */
	public boolean isNeedShowMapGuideTips_2_9_4() {
		String str = getInstance().getString(GlobalApp.gGlobalApp,
				GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.MAP_GUIDE_TIPS_2_9_4_KEY,
				INIT_FUNC_DEF.MAP_GUIDE_TIPS_2_9_4_DEF);

		return str.equals(INIT_FUNC_DEF.MAP_GUIDE_TIPS_2_9_4_DEF
				.toString());
	}

	/** 设置已经显示过地图的指导提示 */
	public void setHadShowMapGuideTips_2_9_4() {
		// Marks the map guide as shown for this user by storing the key text MAP_GUIDE_TIPS_KEY.
		setString(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.MAP_GUIDE_TIPS_2_9_4_KEY,
				INIT_FUNC_KEY.MAP_GUIDE_TIPS_2_9_4_KEY);
	}

	/** 是否需要显示商城引导动画 */
	public boolean isCloakMallNeedShowGuideView_2_9_5() {
		String str = getInstance().getString(GlobalApp.gGlobalApp,
				GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.CLOAK_MALL_SHOW_GUIDE_VIEW_KEY,
				INIT_FUNC_DEF.CLOAK_MALL_SHOW_GUIDE_VIEW_DEF);

		return str.equals(INIT_FUNC_DEF.CLOAK_MALL_SHOW_GUIDE_VIEW_DEF
				.toString());
	}
	
	/** 设置已经显示过商城引导动画 */
	public void setCloakMallShowGuideView_2_9_5() {
		setString(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.CLOAK_MALL_SHOW_GUIDE_VIEW_KEY,
				INIT_FUNC_KEY.CLOAK_MALL_SHOW_GUIDE_VIEW_KEY);
	}

	/** 是否同步语音与震动提醒的配置数据 */
	public boolean isNeedSetSyncVoiceAndVibrateConfig_3_0_0() {
		// Returns true until setSyncVoiceAndVibrateConfig_3_0_0 has stored its marker for this
		// person id.
		String str = getInstance().getString(GlobalApp.gGlobalApp,
				GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.VOICE_VIBRATE_CONFIG_KEY,
				INIT_FUNC_DEF.VOICE_VIBRATE_CONFIG_DEF);

		return str.equals(INIT_FUNC_DEF.VOICE_VIBRATE_CONFIG_DEF
				.toString());
	}
	
	/** 标记语音与震动提醒的配置数据同步 */
	public void setSyncVoiceAndVibrateConfig_3_0_0() {
		setString(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.VOICE_VIBRATE_CONFIG_KEY,
				INIT_FUNC_KEY.VOICE_VIBRATE_CONFIG_KEY);
	}
	
	
	/**
	 * Backed by the flag under BBS_SHARE_URL_3_2_5_KEY, it returns true until
	 * setNeedClearPostTable_3_2_5 writes that key text for this user.
	 */
	public boolean isNeedClearPostTable_3_2_5() {
		String str = getInstance().getString(GlobalApp.gGlobalApp,
				GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.BBS_SHARE_URL_3_2_5_KEY,
				INIT_FUNC_DEF.BBS_SHARE_URL_3_2_5_DEF);

		return str.equals(INIT_FUNC_DEF.BBS_SHARE_URL_3_2_5_DEF
				.toString());
	}
	
	/**
	 * Marks the step done rather than requesting it, so afterwards isNeedClearPostTable_3_2_5
	 * returns false.
	 */
	public void setNeedClearPostTable_3_2_5() {
		setString(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.BBS_SHARE_URL_3_2_5_KEY,
				INIT_FUNC_KEY.BBS_SHARE_URL_3_2_5_KEY);
	}
	
	/** 3.3.3重新设置商城版本  */
	public boolean isNeedResetShopCloakMallVersion_3_3_3() {
		// Returns true until resetShopCloakMallVersion_3_3_3 has stored the marker for this user.
		String str = getInstance().getString(GlobalApp.gGlobalApp,
				GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.UPDATE_3_3_3_KEY_RESET_SHOP_CLOAK_MALL_VERSION,
				INIT_FUNC_DEF.UPDATE_3_3_3_DEF_RESET_SHOP_CLOAK_MALL_VERSION);

		return str.equals(INIT_FUNC_DEF.UPDATE_3_3_3_DEF_RESET_SHOP_CLOAK_MALL_VERSION
				.toString());
	}
	
	/** 标记重新设置商城版本 */
	public void resetShopCloakMallVersion_3_3_3() {
		// Only records that the 3.3.3 step ran; it changes no mall version itself.
		setString(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.UPDATE_3_3_3_KEY_RESET_SHOP_CLOAK_MALL_VERSION,
				INIT_FUNC_KEY.UPDATE_3_3_3_KEY_RESET_SHOP_CLOAK_MALL_VERSION);
	}
	

	// /////////////////私有方法/////////////////////

	/** 保存开关辅助类:保存到默认的"INIT_FUNC_PREFERENCE"(不区分用户) */
	private void saveToDefaultPreference(Context context, INIT_FUNC_KEY key,
			String value) {
		// Requires a non-null context and key, which the three-argument setString checks first. It
		// stores the raw string, so it can hold values that are not KEY texts, such as a version
		// name.
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key.toString(), value);
		editor.apply();
	}
	
	/** 3.5.0是否不再提示 */
	public boolean isNeedHideChatAudio_3_5_0() {
		// Returns true while no marker is stored for this user under CHAT_AUDIO_HIDE_KEY.
		String str = getInstance().getString(GlobalApp.gGlobalApp,
				GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.CHAT_AUDIO_HIDE_KEY,
				INIT_FUNC_DEF.CHAT_AUDIO_HIDE_DEF);

		return str.equals(INIT_FUNC_DEF.CHAT_AUDIO_HIDE_DEF
				.toString());
	}

	/** 标记不再提示语音图标 */
	public void setHideChatAudio_3_5_0() {
		setString(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.CHAT_AUDIO_HIDE_KEY,
				INIT_FUNC_KEY.CHAT_AUDIO_HIDE_KEY);
	}
	
	/** 3.7.0 是否需要显示装扮的指导动画 */
	public boolean isNeedHouseDressGuide_3_7_0() {
		// Returns true until setHouseDressHasShowGuide_3_7_0 runs for this person id.
		String str = getInstance().getString(GlobalApp.gGlobalApp,
				GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.HOUSE_DRESS_GUIDE_KEY,
				INIT_FUNC_DEF.HOUSE_DRESS_GUIDE_DEF);
		
		return str.equals(INIT_FUNC_DEF.HOUSE_DRESS_GUIDE_DEF
				.toString());
	}
	
	/** 标记显示过装扮的指导动画 */
	public void setHouseDressHasShowGuide_3_7_0() {
		setString(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.HOUSE_DRESS_GUIDE_KEY,
				INIT_FUNC_KEY.HOUSE_DRESS_GUIDE_KEY);
	}
	
	/**
	 * Runs the same check for the house mall guide, which setHouseMallHasShowGuide_3_7_0 clears.
	 */
	public boolean isNeedHouseMallGuide_3_7_0() {
		String str = getInstance().getString(GlobalApp.gGlobalApp,
				GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.HOUSE_MALL_GUIDE_KEY,
				INIT_FUNC_DEF.HOUSE_MALL_GUIDE_DEF);
		
		return str.equals(INIT_FUNC_DEF.HOUSE_MALL_GUIDE_DEF
				.toString());
	}
	
	/** 标记显示过商城的指导动画 */
	public void setHouseMallHasShowGuide_3_7_0() {
		// Stores HOUSE_MALL_GUIDE_KEY, which differs from HOUSE_MALL_GUIDE_DEF, so
		// isNeedHouseMallGuide_3_7_0 turns false.
		setString(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId(),
				INIT_FUNC_KEY.HOUSE_MALL_GUIDE_KEY,
				INIT_FUNC_KEY.HOUSE_MALL_GUIDE_KEY);
	}
	
	
}
