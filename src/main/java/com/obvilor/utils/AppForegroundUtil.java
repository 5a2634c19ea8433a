/*
 * Checks whether this app's process is running and whether it is in front, both through one search
 * of the running processes. It also posts a notification that opens a given activity when tapped.
 */
package com.obvilor.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;

/**
 * Whether this app's process runs, and runs in front, and a status bar notice that opens one of
 * its activities.
 */
public class AppForegroundUtil {

	private static ActivityManager.RunningAppProcessInfo findOwnProcess(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		// A null process list is treated as not running.
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// Only the process named exactly like the package counts; a secondary process
				// whose name adds a suffix to the package never matches.
				if (process.processName.equals(context.getPackageName())) {
					return process;
				}
			}
		}
		return null;
	}

	public static boolean isAppRunning(Context context) {
		return findOwnProcess(context) != null;
	}

	public static boolean isAppForeground(Context context) {
		ActivityManager.RunningAppProcessInfo process = findOwnProcess(context);
		// Only IMPORTANCE_FOREGROUND counts; any lower importance, such as merely visible, returns
		// false.
		return process != null && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	}

	public static void showNotification(Context context, String message, Class<?> activityClass) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From API 26, a notification needs a channel. Creating one that already exists leaves it
		// unchanged, so calling this on every notice is harmless.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("push", "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "push");
		} else {
			builder = new Notification.Builder(context);
		}
		// FLAG_IMMUTABLE is required from API 31. With request code 0 and FLAG_UPDATE_CURRENT, a
		// later notice for the same activity updates the existing PendingIntent instead of
		// creating another.
		PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(context, activityClass),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Icon and title come from the app's own info. setAutoCancel removes the notice once it is
		// tapped.
		builder.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(message)
				.setContentIntent(intent)
				.setAutoCancel(true);
		// The id is fixed at 1, so each call replaces the previous notice rather than adding
		// another.
		manager.notify(1, builder.build());
	}
}
