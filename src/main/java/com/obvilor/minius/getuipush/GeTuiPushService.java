/*
 * Android service that hosts the GeTui push SDK: each lifecycle callback logs its name, runs the
 * framework's default handling, then forwards the same call to GTServiceManager. GTManager.init
 * registers this class with the SDK as its push service.
 */
package com.obvilor.minius.getuipush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.GTServiceManager;
import com.obvilor.config.LogConfig;

public class GeTuiPushService extends Service{
	public final static String TAG = GeTuiPushService.class.getName();

    @Override
    public void onCreate() {
    	LogConfig.i(TAG + ", onCreate");
        super.onCreate();
        GTServiceManager.getInstance().onCreate(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	LogConfig.i(TAG + ", onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // Returns the SDK's start mode rather than the base class result, so restart behaviour is
        // decided by GTServiceManager.
        return GTServiceManager.getInstance().onStartCommand(this, intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return GTServiceManager.getInstance().onBind(intent);
    }
    
    @Override
    public void onDestroy() {
    	LogConfig.i(TAG + ", onDestroy");
        super.onDestroy();
        GTServiceManager.getInstance().onDestroy();
    }

    @Override
    public void onLowMemory() {
    	LogConfig.i(TAG + ", onLowMemory");
        super.onLowMemory();
        GTServiceManager.getInstance().onLowMemory();
    }
}
