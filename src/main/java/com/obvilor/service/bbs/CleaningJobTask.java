/*
 * Runs the housekeeping cleaning job with its stored event each time a Timer fires this task.
 */
package com.obvilor.service.bbs;

import java.util.TimerTask;

import org.json.JSONObject;

final class CleaningJobTask extends TimerTask {
	
	final JSONObject mEvent;
	
	CleaningJobTask(JSONObject event) {
		mEvent = event;
	}
	
	@Override
	public void run() {
		BBSHouseKeeperService.executeCleaningJob(mEvent);
	}
	
}
