/*
 * Builds system intents and starts them from whatever context is given, so both add
 * FLAG_ACTIVITY_NEW_TASK, which a context outside an activity needs.
 */
package com.obvilor.utils.applicationutils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;

/**
 * Hands an apk to the system installer and opens the system page of an app.
 */
public class AppManagerUtils {

	public static void installApk(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The MIME type marks the file as a package for the installer.
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Returns false when no screen can show the app's settings. */
	public static boolean showAppInfo(Context context, String packageName) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
