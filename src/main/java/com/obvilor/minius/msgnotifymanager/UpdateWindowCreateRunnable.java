/*
 * Runnable for the immediate-update choice. It builds the progress window on the manager, marks
 * the clothing update as running and starts that update.
 */
package com.obvilor.minius.msgnotifymanager;

import android.app.Activity;

/**
 * "马上更新": opens the progress window and starts the download chain.
 */
class UpdateWindowCreateRunnable implements Runnable
{
	final ResourceUpdateManager manager;
	final Activity activity;

	UpdateWindowCreateRunnable(ResourceUpdateManager manager, Activity activity)
	{
		this.manager = manager;
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// The window and the flag are set on the manager before startClothingUpdate is called.
		// That call is the last step.
		manager.updateWindow = new ResourceUpdateWindow(activity);
		manager.houseDressUpdating = true;
		manager.startClothingUpdate();
	}
}
