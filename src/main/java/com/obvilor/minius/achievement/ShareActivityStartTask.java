/*
 * A timer task that carries the activity, share type and name. When it runs, it moves the launch
 * onto the UI thread through runOnUiThread.
 */
package com.obvilor.minius.achievement;

import android.app.Activity;

import java.util.TimerTask;

final class ShareActivityStartTask extends TimerTask
{
	final Activity activity;

	final String type;

	final String name;

	ShareActivityStartTask(Activity activity, String type, String name)
	{
		this.activity = activity;
		this.type     = type;
		this.name     = name;
	}

	@Override
	public void run()
	{
		activity.runOnUiThread(new ShareActivityLaunchRunnable(this));
	}
}
