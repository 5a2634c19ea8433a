/*
 * Starts the alarm chain, posts a storage warning event when the reported SD card remaining size
 * is under 8, then polls once a second while GlobalApp.gGlobalApp is non-null. On each tick it
 * refreshes the service's background flag, runs the service's transition handlers, stores the flag
 * as the previous state, frees memory if needed and advances the background time counter.
 */
package com.obvilor.common;

import com.obvilor.config.LogConfig;
import com.obvilor.eventbus.initchecknotify.BusSDCardNotEnoughEvent;
import com.obvilor.minius.alarm.MyAlarmManager;
import com.obvilor.utils.CommonUtils;
import com.obvilor.utils.phoneutils.PhoneUtils;

import de.greenrobot.event.EventBus;

class AppStatusWatchThread extends Thread {

	final AppStatusService service;

	AppStatusWatchThread(AppStatusService param) {
		this.service = param;
	}

	@Override
	public void run() {
		try {
			// 启动闹钟监听
			MyAlarmManager.getInstance(service).startFromFirstAlarm();

			long sdcardRemainSize = PhoneUtils.sdCardRemainSize();
			LogConfig.i("sdcardRemainSize " + sdcardRemainSize);
			// 如果SD卡剩余空间不足 进行提示
			if (8L > sdcardRemainSize) {
				LogConfig.i("手机存储空间不足,请即时清理!");
				// 通知用户空间不足
				EventBus.getDefault().post(new BusSDCardNotEnoughEvent());
			}

			// 每秒检查一次前后台状态
			while (null != GlobalApp.gGlobalApp) {
				service.inBackground = CommonUtils.isAppRunningInBackground();

				if (true == service.isReturningToForeground()) {
					service.handleAppStateChange();
					service.checkLockState();
					service.handleReturnToForeground();

					// 清空所有通知
					CommonUtils
							.cancelNotification(service.getApplicationContext());
				} else {
					if (true == service.isEnteringBackground()) {
						service.handleAppStateChange();
						service.checkLockState();
						service.handleReturnToForeground();
					}
				}
				// This copy happens after the transition checks, so while those checks run
				// wasInBackground still holds the previous tick's value.
				service.wasInBackground = service.inBackground;
				service.releaseMemoryIfNeeded();
				AppStatusService.incrementBackgroundTime();

				Thread.sleep(1000);
			}
		}

		catch (Exception e) {
			e.printStackTrace();
			LogConfig.i("AppStatusService error " + e.toString());
			LogConfig.Assert(false);
		}
	}
}
