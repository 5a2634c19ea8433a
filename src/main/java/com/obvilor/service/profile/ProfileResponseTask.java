/*
 * Wraps a call to the service's downloadMatchHeadPhoto with the stored JSON, so the call runs on
 * whichever thread executes this Runnable.
 */
package com.obvilor.service.profile;

import org.json.JSONObject;

class ProfileResponseTask implements Runnable {
	final ProfileService mService;
	final JSONObject mObject;
	ProfileResponseTask(ProfileService service, JSONObject object)
	{
		mService = service;
		mObject = object;
	}
	@Override
	public void run() {
		mService.downloadMatchHeadPhoto(mObject);
	}
}
