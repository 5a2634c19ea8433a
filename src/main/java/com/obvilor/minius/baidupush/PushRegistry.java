/*
 * Saves the bound user id to private preferences under PREFERENCE_NAME, and keeps the waiting
 * pass-through message in process-wide statics that last only as long as the process.
 */
package com.obvilor.minius.baidupush;

import android.content.Context;

/**
 * Baidu push registration: the user id from the last bind, and the last pass-through message
 * that is still waiting to be read.
 */
public class PushRegistry {
	static final String PREFERENCE_NAME = "BAI_DU_PUSH_REGISTRY";

	public static boolean hasPendingMessage = false;
	public static String pendingMessage = "";

	public static void saveUserId(Context context, String userId) {
		context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putString("userId", userId).apply();
	}
}
