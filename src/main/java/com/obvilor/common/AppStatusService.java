/*
 * Long-running service that watches connectivity and tracks foreground and background transitions,
 * using them to start or pause music, schedule TcpStopTask, show LockActivity and release memory.
 * onCreate resets the static backgroundTime, registers a connectivity receiver, starts an
 * AppStatusWatchThread with this service and publishes itself in GlobalApp.gMiniusStatusService.
 * The handle and check methods compare inBackground with wasInBackground, so they act only on a
 * call where the two differ.
 */
package com.obvilor.common;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.eventbus.BusNetStateChangeEvent;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.minius.menu.BGMManager;
import com.obvilor.minius.menu.LockActivity;
import com.obvilor.minius.menu.MenuConfig;
import com.obvilor.utils.ApplicationUtils;
import com.obvilor.utils.NetworkUtils;
import com.obvilor.utils.XNTimerManager;
import com.obvilor.utils.dateUtils.PiggyDate;

import de.greenrobot.event.EventBus;

import java.util.Timer;

public class AppStatusService extends Service
{
	private NetworkChangeReceiver	networkReceiver = null;	// 检测网络状况
	/**
	 * Previous and current background state, package-private: true to false means returning to
	 * foreground, and false to true means entering background.
	 */
	boolean 						wasInBackground = false;
	boolean 						inBackground = false;
	private Timer 					idleTimer = null;
	/**
	 * Stays -1 until releaseMemoryIfNeeded first loads the limit; that call does nothing else.
	 */
	private int						memoryLimit = -1;
	private int						currentMemory = -1;

	private long					lowMemoryCount = 0;
	/**
	 * A release happens only after more than releaseBackoff consecutive high-usage calls, and each
	 * release doubles it.
	 */
	private long					releaseBackoff = 1;

	/**
	 * Static counter, capped at 10 by incrementBackgroundTime and zeroed by resetBackgroundTime.
	 */
	private static int				backgroundTime = 0;
	private static final String 	connectivityAction= "android.net.conn.CONNECTIVITY_CHANGE";
	
	private class NetworkChangeReceiver extends BroadcastReceiver 
	{  
        @Override
        public void onReceive(Context context, Intent intent) 
        {
        	// Any broadcast that arrives while no network is available marks the profile
        	// LOGIN_OFFLINE.
        	if(!NetworkUtils.isNetworkAvailable(AppStatusService.this))
        	{
				LogConfig.i("=======> 设置离线了");
        		GlobalApp.getUserProfile().setNetworkStatus(UserProfile.NetworkStatus.LOGIN_OFFLINE);
        	}
        	if (TextUtils.equals(intent.getAction(), connectivityAction))
        	{
        		// 告诉各个Activity的连接状况已经发生变化，这样它们可以刷新各自的状态
        		// 比如文传，比如ktv
        		EventBus.getDefault().post(new BusNetStateChangeEvent());
        	}
        }
    }

	@Override
	public void onDestroy() 
	{
		super.onDestroy();

		unregisterReceiver(networkReceiver);
		
		LogConfig.i("AppStatusService onDestroy");
	}

	@Override
	public void onCreate() 
	{
		super.onCreate();

		LogConfig.i("AppStatusService onCreate");
		
		// 重置后台时间
		resetBackgroundTime();
		
		try 
		{
			registerNetworkReceiver();
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			LogConfig.Assert(false);
		}
		
		GlobalApp.gMiniusStatusService = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		LogConfig.i("AppStatusService onStartCommand");
		// START_STICKY asks the system to recreate the service after it is killed, with a null
		// intent.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}
	
	private void registerNetworkReceiver()
	{
		networkReceiver 	= new NetworkChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(connectivityAction);
		registerReceiver(networkReceiver, filter); 

		new AppStatusWatchThread(this).start();
	}
	
	final boolean isInBackground()
	{
		return inBackground;
	}
	
	/**
	 * 当前是否正从后台切换到前台
	 */
	final boolean isReturningToForeground()
	{
		return ((false == inBackground) && (true == wasInBackground));
	}
	
	/**
	 * 当前是否正切入到后台
	 */
	final boolean isEnteringBackground()
	{
		return ((true == inBackground) && (false == wasInBackground));
	}
	
	final void handleReturnToForeground()
	{
		if(isReturningToForeground())
		{
	    	// 重新切换到前台后，启动BGMManager的播放
			BGMManager.getInstance(this).startMusic();
		}
		else if(isEnteringBackground())
		{
			XNTimerManager.getInstance().postDelay(new BgmPauseTask(this), 1000);
		}
	}

	/**
	 * 处理前后台切换
	 */
	final void handleAppStateChange()
	{
		if(isReturningToForeground())
		{
			if(null != idleTimer)
			{
				LogConfig.i("AppStatusService 取消了网络监听器");
				idleTimer.cancel();
				idleTimer = null;
			}
			
			// 从后台切换到前台
			if(GlobalApp.gMainActivity != null)
			{
				((MiniusMainActivity)GlobalApp.gMainActivity).checkReLogin();
			}
		}
		else if(isEnteringBackground())
		{
			// 程序到后台了，3分钟后，停止tcp连接
			LogConfig.i("AppStatusService 程序到后台了，3分钟后，停止tcp连接");
			idleTimer = new Timer();
			// The timer is kept in idleTimer, so a return to foreground before it fires can cancel
			// TcpStopTask.
			idleTimer.schedule(new TcpStopTask(this), 180 * 1000);	// 后台程序，三分钟后网络断开
		}
	}

	/**
	 * 重置后台时间
	 */
	public static void resetBackgroundTime()
	{
		backgroundTime = 0;
	}

	static void incrementBackgroundTime()
	{
		if(10 > backgroundTime)
			backgroundTime++;
	}

	final void checkLockState()
	{
		Activity activity = MyActivityManager.getInstance().getTop();
		if(null != activity)
		{
			if(isReturningToForeground())
			{
				String lastFocusTime = MenuConfig.getInstance().readBasicSettingString(activity, "0");
				// Long.valueOf throws NumberFormatException if the stored string is not a number.
				// Example: stored 1000 and now 1020 give 20 seconds, above 18, so the lock view
				// shows.
				long intervalTime = PiggyDate.getLongInSeconds() -  Long.valueOf(lastFocusTime);
				// 当从后台切换到前台后，18秒后显示输入密码画面
				final long lockTimer = 18;
				// Locking also needs the cocos2dx activity to exist or at least two tracked
				// activities.
				if(lockTimer < intervalTime 
						&& (null != GlobalApp.gMiniusCocos2dxActivity
							|| 2 <= MyActivityManager.getInstance().getActivitySize()))
				{
					LockActivity.showLockView(activity);
				}
			}
			else if(isEnteringBackground())
			{
				if(false == LockActivity.gIsLockActivityShow)
				{
					// The last time is saved only once backgroundTime has reached its cap of 10
					// and no lock view is showing.
					if(10 <= backgroundTime)
					{
						MenuConfig.getInstance().saveLastTime(activity);
					}
				}
			}
		}
	}

	final void releaseMemoryIfNeeded()
	{
		// Memory is sampled only on calls that land on a second divisible by 20; other calls reuse
		// the last sample, which stays -1 until the first one.
		if(0 == (PiggyDate.getLongInSeconds() % 20))	// 20 秒
		{
			currentMemory = (int)ApplicationUtils.getProcessTotalPrivateDirty(this);
			LogConfig.i("App CurMemory " + currentMemory);
		}

		if(-1 != memoryLimit)
		{
			// Example: a limit of 256 and a current value of 210 give 0.82, above 0.8.
			if((float)currentMemory / (float)memoryLimit > 0.8)
			{
				// Traced from a reset state, the third consecutive high call releases and sets
				// backoff to 2; the next release comes four calls later, then six.
				if(lowMemoryCount > releaseBackoff)
				{
					LogConfig.i("App State 清理了内存 " + memoryLimit + " " + currentMemory);
					Communication.commReleaseMemory();
					System.gc();
					
					currentMemory = (int)ApplicationUtils.getProcessTotalPrivateDirty(this);
					lowMemoryCount = 0;

					releaseBackoff *= 2;
				}
				else
					lowMemoryCount++;
			}
			else
			{
				// Dropping to 80% or below resets both counters.
				lowMemoryCount = 0;
				releaseBackoff = 1;
			}
		}
		else
		{
			memoryLimit = (int)ApplicationUtils.getAppMemoryLimit();
		}
	}

	public void startForegroundApp()
    {
        startForeground(1, new Notification());
    }

	public void stopForegroundApp()
    {
        stopForeground(true);
    }
}
