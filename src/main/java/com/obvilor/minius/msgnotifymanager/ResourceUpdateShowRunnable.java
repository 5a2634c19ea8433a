package com.obvilor.minius.msgnotifymanager;

import com.obvilor.minius.activitymanager.MyActivityManager;

/**
 * "继续更新" after an interrupted update: the chain starts again from the clothes, with a new
 * progress window unless the house dress loading page shows the progress.
 */
class ResourceUpdateShowRunnable implements Runnable
{
	final ResourceUpdateManager manager;

	ResourceUpdateShowRunnable(ResourceUpdateManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void run()
	{
		// Clears the finished dialog's reference before restarting with startClothingUpdate.
		manager.repeatDialog = null;
		if (!manager.isHouseDressWaitingCheck()) {
			// The window is built on the activity now on top and shows at once from its
			// constructor. When the house dress screen is waiting, no window is made and
			// updateWindow keeps whatever it held before.
			manager.updateWindow = new ResourceUpdateWindow(MyActivityManager.getInstance().getTop());
		}
		manager.startClothingUpdate();
	}
}
