/*
 * Sends a throwable to Crashlytics as a logged exception, but only once Fabric is initialized; any
 * failure while reporting is printed and asserted.
 */
package com.obvilor.minius.logger;

import com.crashlytics.android.Crashlytics;
import com.obvilor.config.LogConfig;

import io.fabric.sdk.android.Fabric;

public class XnLogger {
	/** this log is reported to crash platform **/
	public static void log(Throwable t) {
		try {
			if (Fabric.isInitialized()) {
				Crashlytics.logException(t);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
}
