package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for the Fabric SDK: remembers that it was set up; nothing is sent anywhere. */
public class Fabric {
	private static boolean initialized = false;

	public static void with(Context context, Kit... kits) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
