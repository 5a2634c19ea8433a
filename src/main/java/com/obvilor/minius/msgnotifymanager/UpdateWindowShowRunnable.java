/*
 * Runnable that defers the manager's check of whether the update window must be shown for the
 * given activity.
 */
package com.obvilor.minius.msgnotifymanager;

import android.app.Activity;

class UpdateWindowShowRunnable implements Runnable
{
	final ResourceUpdateManager manager;
	final Activity activity;

	UpdateWindowShowRunnable(ResourceUpdateManager manager, Activity activity)
	{
		this.manager = manager;
		this.activity = activity;
	}

	@Override
	public void run()
	{
		manager.checkNeedShowUpdateWindow(activity);
	}
}
