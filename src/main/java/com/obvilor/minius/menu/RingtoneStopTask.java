/*
 * Runs on the Timer's thread and reads the static AlarmActivity.mediaPlayer. The null check covers
 * a player that was never created.
 */
package com.obvilor.minius.menu;

import java.util.TimerTask;

/**
 * Stops the ringtone 30 s after it started, if it still plays.
 */
class RingtoneStopTask extends TimerTask {
	@Override
	public void run() {
		if (null != AlarmActivity.mediaPlayer && AlarmActivity.mediaPlayer.isPlaying()) {
			AlarmActivity.mediaPlayer.stop();
		}
	}
}
