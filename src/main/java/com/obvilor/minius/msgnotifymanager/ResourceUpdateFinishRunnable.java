package com.obvilor.minius.msgnotifymanager;

import com.obvilor.minius.cocos2dx.housedress.HouseDressViewController;

/**
 * "取消" after an interrupted update: the chain stops, and a waiting house dress screen is told
 * the update failed.
 */
class ResourceUpdateFinishRunnable implements Runnable
{
	final ResourceUpdateManager manager;

	ResourceUpdateFinishRunnable(ResourceUpdateManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void run()
	{
		// The reference to the interrupted-update dialog is cleared before anything else, so the
		// manager no longer treats it as showing. Then the update is cancelled, and false is
		// reported only to a house dress screen that is waiting.
		manager.repeatDialog = null;
		manager.cancelUpdateResource();
		if (manager.isHouseDressWaitingCheck()) {
			HouseDressViewController.getInstance().houseDressUpdateResFinish(false);
		}
	}
}
