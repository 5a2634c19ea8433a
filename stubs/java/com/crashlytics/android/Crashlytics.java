package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/** Stand-in for the Crashlytics crash reporter: exceptions go to the log only. */
public class Crashlytics extends Kit {
	/**
	 * Unlike Crashlytics, which records the throwable as a non-fatal issue to upload, nothing here
	 * leaves the device.
	 */
	public static void logException(Throwable t) {
		Log.w("Crashlytics", "reported", t);
	}
}
