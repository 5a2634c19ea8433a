/*
 * Timer task that stops the TCP connection and logs it, but only if the app status service still
 * reports the app as in the background when the task fires.
 */
package com.obvilor.common;

import com.obvilor.config.LogConfig;
import com.obvilor.utils.ApplicationUtils;

import java.util.TimerTask;

class TcpStopTask extends TimerTask {

	final AppStatusService service;

	TcpStopTask(AppStatusService param) {
		this.service = param;
	}

	@Override
	public void run() {
		if (true == service.isInBackground()) {
			ApplicationUtils.stopTcp();
			LogConfig.i("AppStatusService 后台运行超过3分钟了，停止tcp连接");
		}
	}
}
