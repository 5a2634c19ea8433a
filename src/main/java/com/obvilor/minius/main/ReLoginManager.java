/*
 * Holds the single process-wide relogin timer and the backoff counters that ReLoginTask reads and
 * updates on the timer thread. A non-null timer means relogin is running, so starting again does
 * nothing until stop cancels and clears it.
 */
package com.obvilor.minius.main;

import android.os.Handler;

import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.service.login.LoginService;

import java.util.Timer;

/**
 * 重连定时器会定时发送登录请求给服务器；
 *
 * 每次重试后会增加下次重试的间隔；
 *
 * 检测到用户已在线时，重连定时器停止；
 */
public class ReLoginManager {
	private static ReLoginManager instance;

	public static synchronized ReLoginManager getInstance()
	{
		if (null == instance)
			instance = new ReLoginManager();
		return instance;
	}

	private ReLoginManager()
	{
	}

	//定时重连器
	private Timer reLoginTimer;
	 
	public boolean isWorking()
	{
		return  reLoginTimer != null;
	}
	
	public void accelerateReLogin(Handler handler)
	{
		// Resetting to 2 makes the next attempt fire on the third tick, even if a long interval
		// was under way.
		nextTryTime = 2;
		timeElapsedSinceLastTry = 0;
		
		if(!isWorking())
			startReLogin(handler);
	}
	
	public synchronized void startReLogin(Handler handler)
	{
		if(isWorking() || handler == null)
			return;
		nextTryTime = 2;
		timeElapsedSinceLastTry = 0;
		
		ReLoginTask task = new ReLoginTask(this,handler);
		reLoginTimer = new Timer();
		// The first tick comes after one second and then every second, so every interval counts
		// ticks.
		reLoginTimer.schedule(task,1000,1000);
	}

	public synchronized void stopReLogin()
	{
		
		if(isWorking())
		{
			// When stopped while the user is online, pushes a status that does not suggest going
			// offline.
			if(GlobalApp.getUserProfile().isOnline())
				pushNetworkStatus(false);
			reLoginTimer.cancel();
			reLoginTimer = null;
		}	
	}

	/**
	 * Backoff state in one-second ticks, changed by ReLoginTask and reset by start and accelerate.
	 */
	int nextTryTime;
	int timeElapsedSinceLastTry;

	final boolean isBackoffMaxed() {
		if (nextTryTime >= 128)
			return true;
		else
			return false;
	}

	final void pushNetworkStatus(boolean mSuggestOffline) {
		LoginService.NetworkStatusChange networkStatusChange = new LoginService.NetworkStatusChange();
		networkStatusChange.mSuggestOffline = mSuggestOffline;
		ServiceDispatcher.getInstance().serverPushEvent(networkStatusChange.toJSONObject());
	}
}
