/*
 * A timer task that runs InitFunc's init steps on the timer's own thread.
 */
package com.obvilor.common;

import java.util.TimerTask;

class InitTimerTask extends TimerTask {

	@Override
	public void run() {
		InitFunc.runInitSteps();
	}
}
