/*
 * Timer task that pauses the background music, but only if the app status service still reports
 * the app as in the background when the task fires.
 */
package com.obvilor.common;

import com.obvilor.minius.menu.BGMManager;

import java.util.TimerTask;

class BgmPauseTask extends TimerTask {

	final AppStatusService service;

	BgmPauseTask(AppStatusService param) {
		this.service = param;
	}

	@Override
	public void run() {
		// 当程序运行在后台
		if (true == service.isInBackground()) {
			BGMManager.getInstance(service).pauseMusic();
		}
	}
}
