/*
 * Wraps manager.checkUpdate in a Runnable so the check can be posted or scheduled to run later.
 */
package com.obvilor.minius.msgnotifymanager;

class ResourceUpdateCheckRunnable implements Runnable
{
	final ResourceUpdateManager manager;

	ResourceUpdateCheckRunnable(ResourceUpdateManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void run()
	{
		manager.checkUpdate();
	}
}
