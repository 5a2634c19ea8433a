/*
 * Static helpers that start an activity of a given class with no transition animation;
 * ceAndStartActivity also finishes the caller, so the new screen replaces it.
 */
package com.obvilor.minius.activitymanager;

import android.app.Activity;
import android.content.Intent;

public class MyActivityUtils {
	public static void ceAndStartActivity(Activity activity, Class c) {
		activity.startActivity(new Intent(activity, c));
        activity.finish();
        activity.overridePendingTransition(0, 0);   
	}

	public static void startActivity(Activity activity, Class c) {
		activity.startActivity(new Intent(activity, c));
        activity.overridePendingTransition(0, 0);   
	}
}
