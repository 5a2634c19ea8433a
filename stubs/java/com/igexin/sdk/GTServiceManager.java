package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Getui push SDK's service core: with no push server it keeps the service alive
 * and binds nothing.
 */
public class GTServiceManager {
	private static final GTServiceManager instance = new GTServiceManager();

	public static GTServiceManager getInstance() {
		return instance;
	}

	public void onCreate(Service service) {
	}

	public int onStartCommand(Service service, Intent intent, int flags, int startId) {
		return Service.START_STICKY;
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}
}
