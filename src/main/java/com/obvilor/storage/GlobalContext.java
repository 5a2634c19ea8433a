/*
 * Holds the app context and the signed-in account's details as static fields. openContext sets
 * them, and closeContext resets only the person id to "-1". That same "-1" names DBManager's
 * placeholder file and the folders FileManager uses when no account is open. getSharedPreferences
 * combines the person id with a Module text, so each account and each module gets its own
 * preferences file.
 */
package com.obvilor.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvilor.config.LogConfig;

public class GlobalContext {
	private static Context context;
	private static String personId = "-1";
	private static boolean isMale = true;
	private static String myName = "老公";
	private static String spouseName = "老婆";
	private static String commonEmail = "-1" + "@app.example";

	public static void openContext(Context context, String personId,
			String commonEmail, boolean isMale, String myName, String spouseName) {
		LogConfig.Assert(null != context);
		LogConfig.Assert(null != personId);
		LogConfig.Assert(null != commonEmail);

		GlobalContext.context = context;
		GlobalContext.personId = personId;
		GlobalContext.commonEmail = commonEmail;
		GlobalContext.isMale = isMale;
		GlobalContext.myName = myName;
		GlobalContext.spouseName = spouseName;
	}
	
	/**
	 * The context, email, gender flag and names keep their previous values.
	 */
	public static void closeContext() {
		personId = "-1";
	}

	public static synchronized Context getContext() {
		LogConfig.Assert(null != context);
		return context;
	}

	public static synchronized String getPersonId() {
		LogConfig.Assert(null != personId);
		return personId;
	}
	
	public static synchronized String getCommonEmail() {
		LogConfig.Assert(null != commonEmail);
		return commonEmail;
	}

	public static String getMyName() {
		return myName;
	}

	public static String getSpouseName() {
		return spouseName;
	}

	public static synchronized boolean getIsMale() {
		return isMale;
	}

	/**
	 * Each text becomes part of a preferences file name, so renaming one moves that module to a
	 * new, empty file.
	 */
	public enum Module {
		ALBUM("album"), MEMORIAL("memorial"), DIARY("diary"), CHAT("chat"), ACHIEVEMENT(
				"achievement"), GIFT("gift"), SHOP_CLOAK("shop_cloak"), PET_CAT(
				"petCat"), LEVEL_SYS("levelSys"), COMMUNITY("community"), PET_MALL(
				"petMall"), CURRENCY("currency");

		private String text;

		private Module(String text) {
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
	 * With person "42" and GIFT, the file is "used_by_service_layer_42_gift". Mode 0 is
	 * Context.MODE_PRIVATE.
	 */
	public static SharedPreferences getSharedPreferences(Module module) {
		LogConfig.Assert(context != null);
		LogConfig.Assert(personId != null);

		return context.getSharedPreferences("used_by_service_layer_"
				+ personId + "_" + module.getText(), 0);
	}
}
