/*
 * Timer task ticked every second by ReLoginManager. Once the user is online it stops the timer.
 * Otherwise it counts ticks, and when the count passes the current interval it doubles the
 * interval up to 32. It then sends a login request built from the stored user profile.
 */
package com.obvilor.minius.main;

import android.os.Handler;
import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.common.UserProfile;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.getuipush.PushUtils;
import com.obvilor.service.login.LoginService;
import com.obvilor.storage.GlobalContext;

import java.util.TimerTask;

class ReLoginTask extends TimerTask
{
	final ReLoginManager	manager;
	final Handler			handler;

	ReLoginTask(final ReLoginManager manager,
			final Handler handler)
	{
		super();
		this.manager = manager;
		this.handler = handler;
	}

	@Override
	public void run()
	{
		if (GlobalApp.getUserProfile().isOnline())
		{
			manager.stopReLogin();
			return;
		}

		manager.timeElapsedSinceLastTry++;
		// The attempt fires only on the tick after the count exceeds the interval, so with
		// nextTryTime 2 it runs on the third tick.
		if (manager.timeElapsedSinceLastTry <= manager.nextTryTime)
			return;
		
		LogConfig.i("mNextTryTime=" + manager.nextTryTime + ";mTimeElapseSinceLastTry=" + manager.timeElapsedSinceLastTry);

		// The interval goes 2, 4, 8, 16, 32; after that 64 % 255 = 64 is capped back to 32, so
		// later attempts come every 33 ticks.
		manager.nextTryTime *= 2;
		manager.nextTryTime = manager.nextTryTime % 255;
		manager.nextTryTime = Math.min(manager.nextTryTime, 32);
		manager.timeElapsedSinceLastTry = 0;

		if (manager.isBackoffMaxed())
		{
			manager.pushNetworkStatus(true);
		}
		
		UserProfile userProfile = GlobalApp.getUserProfile();
		LoginService.Login login = new LoginService.Login();
		login.mAccount = userProfile.getAccount();
		if (!"-1".equals(login.mAccount)
				&& !"000000@app.example".equals(login.mAccount)
				&& !"".equals(login.mAccount))
		{
			login.mPassword = userProfile.getPassword();
			login.mIsMale = userProfile.getIsMale();
			if (PushUtils.getBaiduToken(GlobalContext.getContext()) != null)
				login.mToken = PushUtils.getBaiduToken(GlobalContext.getContext());
			// Nothing is sent when the password is empty, and the request is built with the
			// handler's string form.
			if(!TextUtils.isEmpty(login.mPassword))
				ServiceDispatcher.getInstance().userRequestTransaction(
						login.toJSONObject(handler.toString()));
		}
		
		LogConfig.i("reLogin " + login.mAccount + " " + login.mIsMale);
	}
}
