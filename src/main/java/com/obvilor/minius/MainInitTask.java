/*
 * TimerTask that the main activity schedules once, with no delay, on a Timer thread. It moves
 * slower start-up work off the UI thread: general init, a resource update check, starting alarms
 * from the first one, and a main-page appearance statistics event.
 */
package com.obvilor.minius;

import com.obvilor.common.InitFunc;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.alarm.MyAlarmManager;
import com.obvilor.minius.msgnotifymanager.ResourceUpdateManager;
import com.obvilor.utils.umengsocial.UmengStatistics;

import java.util.TimerTask;

/***
 * 处理onCreate耗时的任务
 *
 */
class MainInitTask extends TimerTask {

	final MiniusMainActivity activity;
	MainInitTask(MiniusMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			InitFunc.init();

			//检查资源更新
			ResourceUpdateManager.getInstance().checkUpdate();

			// 启动闹钟
			MyAlarmManager.getInstance(activity.getApplicationContext()).startFromFirstAlarm();

			/* 友盟统计：主页面出现 */
			UmengStatistics.getInstance().uploadRegisterEvent(activity, UmengStatistics.RegisterEvent.VIEW_APPEAR_MAIN);
		} catch (Exception e) {
			// All four steps share one try block, so any failure skips the rest. The error is
			// printed and reported through LogConfig.Assert(false) rather than rethrown.
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
}
