/*
 * Runnable that EstateService posts through XnThreadWithLooper so that checkUpdate and its server
 * fetches run on that looper instead of inline.
 */
package com.obvilor.service.estate;

import org.json.JSONObject;

class CheckUpdateTask implements Runnable {
	final EstateService service;
	final JSONObject object;
	
	CheckUpdateTask(EstateService service, JSONObject object) {
		this.service = service;
		this.object = object;
	}

	@Override
	public void run() {
		service.checkUpdate(object);
	}
}
