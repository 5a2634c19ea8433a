/*
 * Shows the failure toast on whatever activity MyActivityManager reports on top when the runnable
 * runs, not when it was posted. Being a Runnable, it can be posted to the UI thread.
 */
package com.obvilor.minius.msgnotifymanager;

import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.layoututils.CustomToast;

class NetworkErrorToastRunnable implements Runnable
{
	final ResourceUpdateManager manager;

	NetworkErrorToastRunnable(ResourceUpdateManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void run()
	{
		CustomToast.getInstance(MyActivityManager.getInstance().getTop()).show("网络不给力，请稍后再试", CustomToast.ToastType.FAIL);
	}
}
