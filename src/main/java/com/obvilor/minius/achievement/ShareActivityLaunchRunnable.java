/*
 * Runs on the UI thread to fill the share page's static data, start the page without a transition,
 * and dismiss the progress HUD.
 */
package com.obvilor.minius.achievement;

import android.content.Intent;

import com.obvilor.minius.layoututils.CustomProgressHUDManager;

class ShareActivityLaunchRunnable implements Runnable
{
	final ShareActivityStartTask task;

	ShareActivityLaunchRunnable(ShareActivityStartTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		// Must come before startActivity, because the page's onCreate closes at once if the static
		// bitmap is still null.
		AchievementShareActivity.prepareShare(task.type, task.name);
		Intent intent = new Intent(task.activity, AchievementShareActivity.class);
           task.activity.startActivity(intent);
           task.activity.overridePendingTransition(0, 0);
		// Dismisses the HUD that startShareActivity showed.
		CustomProgressHUDManager.getInstance().dismiss();
	}
}
