/*
 * Keeps the last known network state in a static flag and shows a toast on the top activity only
 * when the state goes from available to unavailable and the app is in the foreground; it then
 * stores the new state.
 */
package com.obvilor.minius.layoututils;

import android.app.Activity;
import android.widget.Toast;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.utils.NetworkUtils;

/**
 * Tells the screen on top when the network has gone, once per loss.
 */
public class NavigationBarManager {
	/**
	 * Starts true, so if the network is already down on the first call, the toast is shown.
	 */
	private static boolean netAvailable = true;

	public static void refreshNetState() {
		// Without the app object the check is skipped and the stored state is left as it was.
		if (GlobalApp.gGlobalApp == null) {
			return;
		}
		boolean available = NetworkUtils.isNetworkAvailable(GlobalApp.gGlobalApp);
		Activity top = MyActivityManager.getInstance().getTop();
		if (netAvailable && !available && top != null && MyActivityManager.getInstance().isAppInForeground()) {
			Toast.makeText(top, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
		}
		netAvailable = available;
	}
}
