package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Umeng analytics SDK: page times and events go to the log only. */
public class MobclickAgent {
	public static void onResume(Context context) {
		Log.d("MobclickAgent", "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d("MobclickAgent", "pause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId) {
		Log.d("MobclickAgent", "event " + eventId);
	}
}
