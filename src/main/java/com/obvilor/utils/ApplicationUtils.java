/*
 * Reports this process's memory in kilobytes, so a caller can set private dirty memory against the
 * heap limit, and closes the TCP link through TcpManager's shared instance.
 */
package com.obvilor.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.obvilor.network.TcpManager;

/**
 * Process-level helpers of the status service: memory of this process and the TCP link.
 */
public class ApplicationUtils {

	/** Private dirty memory of this process, in kB. */
	public static long getProcessTotalPrivateDirty(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		Debug.MemoryInfo[] infos = manager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
		// Only this process's pid is asked for, so at most one entry comes back; an empty array
		// gives 0.
		return infos.length > 0 ? infos[0].getTotalPrivateDirty() : 0;
	}

	/** The heap this process may use, in kB, the unit of getProcessTotalPrivateDirty. */
	public static long getAppMemoryLimit() {
		return Runtime.getRuntime().maxMemory() / 1024;
	}

	public static void stopTcp() {
		TcpManager.getInstance().disconnectFromServer();
	}
}
