package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK: there is no push server here, so it starts no connection and
 * delivers nothing; the app's services stay as the app declares them.
 */
public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context, Class<?> serviceClass) {
	}

	public boolean setSilentTime(Context context, int beginHour, int duration) {
		return true;
	}

	public void registerPushIntentService(Context context, Class<?> serviceClass) {
	}
}
